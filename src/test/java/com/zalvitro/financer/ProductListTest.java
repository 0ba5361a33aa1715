/*
 * Exercises the product list in two places: on Home's drawer product page, with its sort order,
 * type menu and filter drawer, and in the pick mode the loan form opens, whose result is fed back
 * into the form. It also holds the static helpers that the other screen tests import.
 * openProductPage reaches the page, click and tapRow act as a user would and then run the main
 * looper, and laidOut binds every row. shownTexts, shownProducts and textOf read what the rows
 * show.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitro.financer.act.AddLoanActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.SelectProductActivity;
import com.zalvitro.financer.fragment.FinanceProductFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * J24: the synced products on the Home drawer's product page, sorted, narrowed by the type menu
 * and the filter drawer, with the count badges the server computes from the stored loans; and
 * the pick mode the loan form opens, which hands the chosen product back with its materials.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductListTest
{
    /**
     * A reset before every test means the favourite, the counts and the stored loans start from
     * the server's initial data.
     */
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    /** Logs in as admin and opens the Home drawer's product page; answers its view. */
    static View openProductPage(HomeActivity[] homeOut) throws Exception
    {
        // logIn answers the Intent for Home; building it with setup runs the activity through
        // create, start and resume.
        Intent toHome = AppFlow.logIn("admin", "admin123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // Activities started during login and Home setup are dropped here, so a later look for the
        // next started activity concerns only the taps that follow.
        AppFlow.forgetStartedActivities();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Calling the drawer's selection handler directly picks the product page without opening
        // the drawer.
        home.onNavigationItemSelected(drawer.getMenu().findItem(R.id.menu_finance_product));
        // The fragment change is carried out on the main looper, so the looper runs before the
        // fragment is looked up in content_frame.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The fragment's string form is the failure message, showing what was found instead.
        assertTrue(String.valueOf(page), page instanceof FinanceProductFragment);
        // homeOut may be null when the caller needs only the page.
        if (homeOut != null) homeOut[0] = home;
        return page.getView();
    }

    /** Clicks a view and lets the main looper run, as a user's taps come at least a frame apart. */
    static void click(View view)
    {
        // performClick answers true only when a click listener ran, so clicking a view without one
        // fails the test instead of silently doing nothing.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays a list out on a large screen so that every row is bound. */
    static RecyclerView laidOut(RecyclerView list)
    {
        // An exact 1080 × 8000 pixel spec makes the list tall enough that every row fits, and a
        // RecyclerView binds only the rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    /** Taps a row of a list (a down and an up on it), as the lists' item-touch listeners expect. */
    static void tapRow(RecyclerView list, int position)
    {
        View row = laidOut(list).getChildAt(position);
        // The point is 5 pixels inside the row's top-left corner; getLeft and getTop are in the
        // list's coordinates, which dispatchTouchEvent on the list expects.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long now = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up comes 50 ms after the down at the same point, so it reads as a short tap, not a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the given view in the list's rows, top to bottom (rows without it left out). */
    static List<String> shownTexts(RecyclerView list, int id)
    {
        List<String> texts = new ArrayList<>();
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++)
        {
            TextView text = list.getChildAt(i).findViewById(id);
            // Rows without the id add nothing, so the result can be shorter than the row count.
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    /** The product names the list shows, top to bottom. */
    static List<String> shownProducts(RecyclerView list)
    {
        return shownTexts(list, R.id.text_product);
    }

    /**
     * The id must name a TextView in the row; otherwise the cast or the missing view throws.
     */
    static String textOf(View row, int id)
    {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void productPageSortsFiltersAndShowsTheServersCounts() throws Exception
    {
        View page = openProductPage(null);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Admin works in North City: its three products, the favourite first, then by the
        // applications the server counts from the stored loans (product 1: 3, product 4: 1).
        AppFlow.awaitServer(() -> assertEquals(3, list.getAdapter().getItemCount()));
        // Waiting until row 1's badge shows 3 makes sure the server's counts have arrived before
        // the order is checked.
        AppFlow.awaitServer(() -> assertTrue(textOf(laidOut(list).getChildAt(1), R.id.text_apply_count).contains("3")));
        assertEquals(java.util.Arrays.asList("Trade Bank Used Car Flex", "North City Bank New Car Easy Loan",
                "North City Bank Premium New Car Loan"), shownProducts(list));
        assertEquals("66.7%", textOf(list.getChildAt(1), R.id.text_product_pass));
        // The full list is kept so it can be compared after the type menu returns to All.
        List<String> all = shownProducts(list);

        // The type menu (All, New car, Used car) narrows to used cars; All shows the whole list again.
        click(page.findViewById(R.id.menu_type));
        // Child 2 of the type list is Used car, in the menu order named above.
        click(laidOut((RecyclerView) page.findViewById(R.id.type_list)).getChildAt(2).findViewById(R.id.item_product_type_item));
        assertEquals(java.util.Collections.singletonList("Trade Bank Used Car Flex"), shownProducts(list));
        click(page.findViewById(R.id.menu_type));
        // Child 0 is All, which must bring back exactly the saved list.
        click(laidOut((RecyclerView) page.findViewById(R.id.type_list)).getChildAt(0).findViewById(R.id.item_product_type_item));
        assertEquals(all, shownProducts(list));

        // New cars, then the filter drawer: a 20 % down payment keeps both new-car products (rates 20,30 and
        // 10,20); loans reaching into 0-10 (10k) leave the easy loan (5-50).
        click(page.findViewById(R.id.menu_type));
        // Child 1 is New car, leaving the two new-car products.
        click(laidOut((RecyclerView) page.findViewById(R.id.type_list)).getChildAt(1).findViewById(R.id.item_product_type_item));
        assertEquals(2, shownProducts(list).size());
        click(page.findViewById(R.id.menu_filter));
        // Child 1 of the down-payment list is the 20 % choice the comment above describes.
        click(laidOut((RecyclerView) page.findViewById(R.id.downpayment_list)).getChildAt(1).findViewById(R.id.text_product_filter));
        click(page.findViewById(R.id.text_filter_finish));
        assertEquals(2, shownProducts(list).size());
        click(page.findViewById(R.id.menu_filter));
        // The first loan-range choice is the 0-10 bucket.
        click(page.findViewById(R.id.text_product_loan_range_1));
        click(page.findViewById(R.id.text_filter_finish));
        assertEquals(java.util.Collections.singletonList("North City Bank New Car Easy Loan"), shownProducts(list));
        // Loans of 10-20 keep both: the easy loan's 5-50 spans the whole bucket.
        click(page.findViewById(R.id.menu_filter));
        click(page.findViewById(R.id.text_product_loan_range_2));
        click(page.findViewById(R.id.text_filter_finish));
        assertEquals(2, shownProducts(list).size());
    }

    @Test
    public void loanFormPicksAProductWithItsMaterials() throws Exception
    {
        // Only the login session is needed here; the form is built without an Intent.
        AppFlow.logIn("admin", "admin123");
        AddLoanActivity form = Robolectric.buildActivity(AddLoanActivity.class).setup().get();
        AppFlow.forgetStartedActivities();
        // New car, an amount of 10 and term place 1 (24 months) set the form up so that the
        // picker's query matches product 1 alone.
        click(form.findViewById(R.id.layout_new_car));
        ((EditText) form.findViewById(R.id.edit_loan)).setText("10");
        click(form.findViewById(R.id.btn_select_periods));
        tapRow(form.getWindow().getDecorView().findViewById(R.id.select_list), 1);
        click(form.findViewById(R.id.btn_select_product));
        Intent toPick = shadowOf(form).getNextStartedActivity();
        assertNotNull(toPick);
        assertEquals(SelectProductActivity.class.getName(), toPick.getComponent().getClassName());

        // New cars for a loan of 10 over 24 months in North City: only product 1 fits.
        SelectProductActivity pick = Robolectric.buildActivity(SelectProductActivity.class, toPick).setup().get();
        RecyclerView list = pick.findViewById(R.id.rv_list);
        // The picker's list fills from the server, so the check waits until it shows the single
        // expected product.
        AppFlow.awaitServer(() -> assertEquals(java.util.Collections.singletonList("North City Bank New Car Easy Loan"), shownProducts(list)));
        click(laidOut(list).getChildAt(0).findViewById(R.id.click_view));
        // Choosing a product finishes the picker only after a server answer, so finishing is
        // awaited.
        AppFlow.awaitServer(() -> assertTrue(pick.isFinishing()));
        ShadowActivity picked = shadowOf(pick);
        // The same result code, 5234, is handed back to the form below.
        assertEquals(5234, picked.getResultCode());
        Intent result = picked.getResultIntent();
        assertEquals(1, result.getIntExtra("id", 0));
        // The model extra must carry the product's materials; the whole string is the failure
        // message.
        assertTrue(result.getStringExtra("model"), result.getStringExtra("model").contains("Driving licence"));

        // receiveResult matches toPick with the form's request for a result and delivers the code
        // and data to the form's result handler.
        shadowOf(form).receiveResult(toPick, 5234, result);
        assertEquals("North City Bank-New Car Easy Loan", ((TextView) form.findViewById(R.id.text_product)).getText().toString());
    }
}
