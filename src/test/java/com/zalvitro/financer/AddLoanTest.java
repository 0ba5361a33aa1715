/*
 * Drives the add-loan form end to end against the test server. The list's add button opens the
 * form, and the brand, product and supplier screens are each built with open and returned with
 * handBack. Two invalid submits must keep the form open with the right toast, and the valid one
 * must put a fifth loan at the top of the list. The static helpers are meant for reuse by other
 * tests; they depend on LoanListTest for tapping and reading rows and on AppFlow for waiting.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.LoanListTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitro.financer.act.AddLoanActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.SelectBrandActivity;
import com.zalvitro.financer.act.SelectProductActivity;
import com.zalvitro.financer.act.SelectSupplierActivity;
import com.zalvitro.financer.fragment.LoanManagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8: adding a loan with the standard form from the list's add button, with its pickers. */
@RunWith(RobolectricTestRunner.class)
public class AddLoanTest
{
    /**
     * The home screen, built fresh for each test after logging in.
     */
    private HomeActivity home;
    /**
     * The loan list of the home screen's loan manager page, read again after the form is saved.
     */
    private RecyclerView list;

    @Before
    public void logInAsAdmin() throws Exception
    {
        AppFlow.server().reset();
        home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        // Drops the starts queued during login and home setup, so that open later sees the add
        // button's start first.
        AppFlow.forgetStartedActivities();
        list = ((LoanManagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getView().findViewById(R.id.rv_list);
        // Waits for the four seeded loans; the test later expects five.
        AppFlow.awaitServer(() -> assertEquals(4, LoanListTest.names(list).size()));
    }

    /** Builds the screen the caller started, as Android would. */
    static <T extends Activity> T open(Activity caller, Class<T> type) throws Exception
    {
        Intent intent = AppFlow.awaitNextActivity(caller);
        // A timeout leaves the Intent null and fails here; otherwise the started screen must be of
        // the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands the result a finished screen set back to the screen that started it. */
    static void handBack(Activity caller, Activity finished, int requestCode) throws Exception
    {
        assertTrue(finished.isFinishing());
        // Delivers the finished screen's result code and data to the caller's onActivityResult,
        // with the request matched by the finished screen's class.
        shadowOf(caller).receiveResult(new Intent(caller, finished.getClass()), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Picks Aster One on the brand screen the caller opens and hands it back. */
    static void pickBrand(Activity caller, int requestCode) throws Exception
    {
        SelectBrandActivity brands = open(caller, SelectBrandActivity.class);
        // Taps the second row of the brand list and then the second row of the series list it
        // fills.
        LoanListTest.tap(brands.findViewById(R.id.brand_list), 1);
        LoanListTest.tap(brands.findViewById(R.id.series_list), 1);
        handBack(caller, brands, requestCode);
    }

    /** Taps the row of an open bottom list dialog that shows this text. */
    static void pickInDialog(Activity activity, String text)
    {
        RecyclerView rows = activity.getWindow().getDecorView().findViewById(R.id.select_list);
        LoanListTest.names(rows);
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            // Matches any text in the row, nested views included, and takes the first row that
            // contains it, so a short text can also match a longer label.
            if (text(rows.getChildAt(i)).contains(text))
            {
                // Taps the matched child's adapter position, which differs from its child index
                // once rows have scrolled.
                LoanListTest.tap(rows, rows.getChildLayoutPosition(rows.getChildAt(i)));
                return;
            }
        }
        throw new AssertionError(text + " not in the dialog");
    }

    private static String text(View view)
    {
        // EditText and Button are TextViews too, so their text ends the search here.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        StringBuilder text = new StringBuilder();
        if (view instanceof android.view.ViewGroup)
        {
            // Children's texts are joined depth first, with no separator.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) text.append(text(((android.view.ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void theFormStoresALoanThatTheListThenShows() throws Exception
    {
        click(home.findViewById(R.id.fab_normal));
        AddLoanActivity form = open(home, AddLoanActivity.class);
        type(form, R.id.edit_name, "Zoe Young");
        type(form, R.id.edit_phone, "13911112222");
        click(form.findViewById(R.id.layout_new_car));
        click(form.findViewById(R.id.btn_select_brand));
        pickBrand(form, 1234);
        assertEquals("Aster Aster One", ((TextView) form.findViewById(R.id.text_brand)).getText().toString());
        type(form, R.id.edit_price, "20");
        type(form, R.id.edit_loan, "12");
        click(form.findViewById(R.id.btn_select_periods));
        pickInDialog(form, "24");

        click(form.findViewById(R.id.btn_select_product));
        SelectProductActivity products = open(form, SelectProductActivity.class);
        RecyclerView productList = products.findViewById(R.id.rv_list);
        // The product screen loads its single matching product from the server, so the row can
        // only be tapped once the load is done.
        AppFlow.awaitServer(() -> assertEquals(1, productList.getAdapter().getItemCount()));
        click(productList.getLayoutManager().findViewByPosition(0).findViewById(R.id.click_view));
        // The product screen finishes on its own after the tap, possibly only after a server
        // reply, so the test waits for it.
        AppFlow.awaitServer(() -> assertTrue(products.isFinishing()));
        handBack(form, products, 5234);
        assertEquals("North City Bank-New Car Easy Loan", ((TextView) form.findViewById(R.id.text_product)).getText().toString());

        click(form.findViewById(R.id.btn_select_supplier));
        SelectSupplierActivity suppliers = open(form, SelectSupplierActivity.class);
        click(LoanListTest.row(suppliers.findViewById(R.id.rv_list), "North Star Motors").findViewById(R.id.text_name));
        handBack(form, suppliers, 4234);

        // The harmless mistakes: a price below the loan, then a loan outside the product's range.
        type(form, R.id.edit_price, "10");
        // A price of 10 is below the loan of 12, so the form refuses with the price message.
        click(form.findViewById(R.id.toolbar_finish));
        assertEquals(form.getString(R.string.price_less_loan), ShadowToast.getTextOfLatestToast());
        type(form, R.id.edit_price, "70");
        type(form, R.id.edit_loan, "60");
        // A price of 70 over a loan of 60 passes the price check, so the product's loan range,
        // which later accepts 12, rejects 60 instead.
        click(form.findViewById(R.id.toolbar_finish));
        assertEquals(form.getString(R.string.error_loan_range), ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());

        type(form, R.id.edit_loan, "12");
        // A loan of 12 under a price of 70 and inside the range submits the form.
        click(form.findViewById(R.id.toolbar_finish));
        AppFlow.awaitServer(() -> assertTrue(form.isFinishing()));
        // Hands the saved form's result back to home before waiting for the list to change.
        handBack(home, form, 1234);
        AppFlow.awaitServer(() -> assertEquals("Zoe Young", LoanListTest.names(list).get(0)));
        assertEquals(5, LoanListTest.names(list).size());
    }
}
