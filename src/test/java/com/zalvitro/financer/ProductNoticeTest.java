/*
 * Checks the product change history screen from both ways in: from the details toolbar, reached
 * through ProductDetailsTest.openEasyLoan, and from an Intent built the way a product message
 * builds it. In both cases the history rows come from the server and are read once they show. The
 * message path starts with no stored products, then follows the toolbar button to the details
 * Intent. It checks that the Intent carries the message's product and that product 1 is stored
 * again.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zalvitro.financer.act.ProductDetailsActivity;
import com.zalvitro.financer.act.ProductNoticeActivity;
import com.zalvitro.financer.api.model.MessageInfo;
import com.zalvitro.financer.realm.model.CustomProductItem;
import com.zalvitro.financer.service.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/**
 * J26: a product's recorded changes, opened from its details and from a product message, whose
 * toolbar button brings the product list from the server and opens the product's details.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductNoticeTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    @Test
    public void detailsOpenTheProductsHistoryNewestFirst() throws Exception
    {
        ProductDetailsActivity details = ProductDetailsTest.openEasyLoan();
        // The history button sits in the action bar's custom view, not in the activity layout.
        ProductListTest.click(details.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_product_status));
        Intent toNotice = shadowOf(details).getNextStartedActivity();
        assertEquals(ProductNoticeActivity.class.getName(), toNotice.getComponent().getClassName());
        ProductNoticeActivity notice = Robolectric.buildActivity(ProductNoticeActivity.class, toNotice).setup().get();
        RecyclerView history = notice.findViewById(R.id.rv_list);
        // The order of the descriptions is the check for newest-first.
        AppFlow.awaitServer(() -> assertEquals("[Rate lowered, Product released]",
                ProductListTest.shownTexts(history, R.id.text_description).toString()));
        // One name text holds both parts of the product name, split by a newline.
        assertEquals("[North City Bank\nNew Car Easy Loan]", ProductListTest.shownTexts(history, R.id.text_name).toString());
    }

    @Test
    public void aProductMessageRefreshesTheProductsAndOpensTheDetails() throws Exception
    {
        AppFlow.logIn("admin", "admin123");
        // The product is not stored here yet, as after a release the last sync did not bring.
        SyncService.clearCustomProductData();
        MessageInfo.MessageItem message = new MessageInfo.MessageItem();
        message.setProductId(1);
        message.setProductName("North City Bank-New Car Easy Loan");
        message.setProductStatus(1);
        // The Intent the message list (MyMessageFragment.openProductNotice) starts for a product message.
        Intent toNotice = new Intent(RuntimeEnvironment.getApplication(), ProductNoticeActivity.class);
        toNotice.putExtra("fromMessage", true);
        // The message goes in as its string form under "model", next to the fromMessage flag.
        toNotice.putExtra("model", message.toString());
        ProductNoticeActivity notice = Robolectric.buildActivity(ProductNoticeActivity.class, toNotice).setup().get();
        RecyclerView history = notice.findViewById(R.id.rv_list);
        // Two descriptions mean the server's history for product 1 has arrived.
        AppFlow.awaitServer(() -> assertEquals(2, ProductListTest.shownTexts(history, R.id.text_description).size()));

        ProductListTest.click(notice.getSupportActionBar().getCustomView().findViewById(R.id.toolbar_product));
        Intent toDetails = AppFlow.awaitNextActivity(notice);
        assertNotNull(toDetails);
        assertEquals(ProductDetailsActivity.class.getName(), toDetails.getComponent().getClassName());
        // The id handed on matches the message's product id, and the fromMessage flag is passed
        // along.
        assertEquals(1, toDetails.getIntExtra("id", 0));
        assertTrue(toDetails.getBooleanExtra("fromMessage", false));
        assertNotNull(Realm.getDefaultInstance().where(CustomProductItem.class).equalTo("id", 1).findFirst());
    }
}
