/*
 * Drives the product details screen under Robolectric, reaching it through ProductListTest's
 * helpers. openEasyLoan logs in, opens the product page, taps the second row and builds the
 * details activity from the Intent that tap starts; both tests then work on that one activity. The
 * main test runs its steps in a fixed order on one details screen: calculator, favourite toggle,
 * apply, lender info and pledge cities. Each started Intent is taken off the queue before the next
 * click starts another. The second test checks that an amount outside the product's range leaves
 * the shown payment untouched.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.ProductListTest.click;
import static com.zalvitro.financer.ProductListTest.laidOut;
import static com.zalvitro.financer.ProductListTest.tapRow;
import static com.zalvitro.financer.ProductListTest.textOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitro.financer.act.AddLoanActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.ProductDetailsActivity;
import com.zalvitro.financer.act.ProductDetailsCityActivity;
import com.zalvitro.financer.act.ProductDetailsInfoActivity;
import com.zalvitro.financer.realm.model.CustomProductItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

/**
 * J25: a product row opens its details from the server; the calculator, the favourite, "apply"
 * with the product locked, and the info and pledge-city screens.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductDetailsTest
{
    /**
     * Resetting before every test keeps the favourite toggled here, and any other server change,
     * from reaching the next test.
     */
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    /** Opens the product page and taps the row of the easy loan (product 1); answers its details screen. */
    static ProductDetailsActivity openEasyLoan() throws Exception
    {
        // A one-slot array is the out parameter through which openProductPage hands back the Home
        // activity, whose started Intent is read below.
        HomeActivity[] home = new HomeActivity[1];
        View page = ProductListTest.openProductPage(home);
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Rows are read only once the server's three products are in the adapter, so the sorted
        // order is final and row 1 is the easy loan.
        AppFlow.awaitServer(() -> assertEquals(3, list.getAdapter().getItemCount()));
        // laidOut binds every row first; child 1 is then the second row from the top.
        View row = laidOut(list).getChildAt(1);
        assertEquals("North City Bank New Car Easy Loan", textOf(row, R.id.text_product));
        click(row.findViewById(R.id.click_view));
        // The Intent comes from the Home activity that owns the list, and its target is checked
        // before it is used to build the details screen.
        Intent toDetails = AppFlow.awaitNextActivity(home[0]);
        assertNotNull(toDetails);
        assertEquals(ProductDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        ProductDetailsActivity details = Robolectric.buildActivity(ProductDetailsActivity.class, toDetails).setup().get();
        // The details count as ready once the loading view is gone, so callers can read the detail
        // rows straight after this returns.
        AppFlow.awaitServer(() -> assertEquals(View.GONE, details.findViewById(R.id.message_manager_loading_view).getVisibility()));
        return details;
    }

    /** Types an amount (10k) and picks the term at the given place of the term list. */
    static void calculate(ProductDetailsActivity details, String amount, int termPlace)
    {
        ((EditText) details.findViewById(R.id.edit_product_money)).setText(amount);
        // The term control opens its choices in the window's decor view, not in the activity
        // content, so the list is looked up from getDecorView; place 1 gives the 24-month term in
        // the test below.
        click(details.findViewById(R.id.text_product_term));
        tapRow(details.getWindow().getDecorView().findViewById(R.id.select_list), termPlace);
    }

    static int favouriteOfProduct1()
    {
        // Product 1 must be stored in the default Realm, since findFirst answers null when no row
        // matches.
        return Realm.getDefaultInstance().where(CustomProductItem.class).equalTo("id", 1).findFirst().getFavorite();
    }

    @Test
    public void detailsCalculateFavouriteApplyAndOpenInfoAndCities() throws Exception
    {
        ProductDetailsActivity details = openEasyLoan();
        // textOf searches the whole details list for the id, so each value is found in whichever
        // row holds it.
        assertEquals("North City Bank New Car Easy Loan", textOf(details.findViewById(R.id.rv_list), R.id.product_name));
        assertEquals("5.0-50.0", textOf(details.findViewById(R.id.rv_list), R.id.text_product_money_range));

        // 10 (10k) over 24 months at 4.5 %: 9,000 interest, 109,000 in all, 4,541 a month.
        calculate(details, "10", 1);
        assertEquals("24", textOf(details.findViewById(R.id.rv_list), R.id.text_product_term));
        // Trace: an amount of 10 stands for 100,000; 100,000 × 4.5 % × 2 years = 9,000 interest;
        // 109,000 / 24 = 4,541.67, shown as 4541, so the payment is cut to whole units.
        assertEquals(details.getString(R.string.text_product_monthly_payments, "4541"),
                textOf(details.findViewById(R.id.rv_list), R.id.text_product_monthly_payments));

        // Favourite and back: the button and the stored product follow the server's answer.
        TextView like = details.findViewById(R.id.btn_like);
        // Each click toggles the favourite; the label changes only after the server answers, so
        // the check waits on the server.
        click(like);
        AppFlow.awaitServer(() -> assertEquals(details.getString(R.string.text_liked), like.getText().toString()));
        // The stored product is read after the wait, so it reflects the server's answer to the
        // first click.
        assertEquals(1, favouriteOfProduct1());
        click(like);
        AppFlow.awaitServer(() -> assertEquals(details.getString(R.string.text_like), like.getText().toString()));
        assertEquals(0, favouriteOfProduct1());

        // Apply: the loan form opens with the product, its car type, amount and term locked in.
        click(details.findViewById(R.id.btn_apply));
        // getNextStartedActivity removes the Intent from the queue, so the later reads each see
        // the next start: the form here, then the info, then the cities.
        Intent toForm = shadowOf(details).getNextStartedActivity();
        assertEquals(AddLoanActivity.class.getName(), toForm.getComponent().getClassName());
        AddLoanActivity form = Robolectric.buildActivity(AddLoanActivity.class, toForm).setup().get();
        assertEquals("North City Bank-New Car Easy Loan", ((TextView) form.findViewById(R.id.text_product)).getText().toString());
        // A disabled product picker is what "locked" means on the form; the amount 10 carries over
        // from the calculator.
        assertFalse(form.findViewById(R.id.btn_select_product).isEnabled());
        assertEquals("10", ((EditText) form.findViewById(R.id.edit_loan)).getText().toString());

        // The header opens the lender's info; the pledge-city row its provinces and cities.
        click(details.findViewById(R.id.product_view));
        Intent toInfo = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductDetailsInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        ProductDetailsInfoActivity info = Robolectric.buildActivity(ProductDetailsInfoActivity.class, toInfo).setup().get();
        assertTrue(ProductListTest.shownTexts(info.findViewById(R.id.rv_list), R.id.product_details_content).contains("Nora North"));

        // The details list is laid out again so that every row is bound before the view types are
        // compared.
        RecyclerView rows = laidOut(details.findViewById(R.id.rv_list));
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            // Only rows of view type 2, the pledge-city row per the comment above, are clicked;
            // rows of other types are skipped.
            if (rows.getChildViewHolder(rows.getChildAt(i)).getItemViewType() == 2) click(rows.getChildAt(i).findViewById(R.id.details_product_item));
        }
        Intent toCities = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductDetailsCityActivity.class.getName(), toCities.getComponent().getClassName());
        ProductDetailsCityActivity cities = Robolectric.buildActivity(ProductDetailsCityActivity.class, toCities).setup().get();
        RecyclerView provinces = cities.findViewById(R.id.rv_list);
        // The cities screen is expected to show one title row and one province row for this
        // product.
        assertEquals("[N]", ProductListTest.shownTexts(provinces, R.id.pledge_title).toString());
        assertEquals("[North Province]", ProductListTest.shownTexts(provinces, R.id.pledge_province).toString());
    }

    @Test
    public void anAmountOutsideTheProductsRangeIsRefused() throws Exception
    {
        ProductDetailsActivity details = openEasyLoan();
        // The payment text is read before the refused amount is entered, so that it can be
        // compared afterwards.
        String shown = textOf(details.findViewById(R.id.rv_list), R.id.text_product_monthly_payments);
        // 60 lies above the product's 5.0-50.0 range, so the calculation is refused with a
        // range-error toast.
        calculate(details, "60", 1);
        assertEquals(details.getString(R.string.error_loan_range), ShadowToast.getTextOfLatestToast());
        assertEquals(shown, textOf(details.findViewById(R.id.rv_list), R.id.text_product_monthly_payments));
    }
}
