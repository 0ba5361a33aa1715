package com.zalvitro.financer;

import static com.zalvitro.financer.SupplierListTest.row;
import static com.zalvitro.financer.SupplierListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;
import com.zalvitro.financer.act.SupplierManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J17: the managers' overview of all suppliers, from the Home toolbar on the supplier page. */
@RunWith(RobolectricTestRunner.class)
public class SupplierManagerTest
{
    @Before
    public void reset() throws Exception
    {
        AppFlow.server().reset();
    }

    @Test
    public void overviewListsAllSuppliersFiltersAndOpensDetailsWithoutAddFollow() throws Exception
    {
        HomeActivity home = SupplierListTest.openSupplierPage();
        home.findViewById(R.id.toolbar_custom).performClick();
        Intent toOverview = AppFlow.awaitNextActivity(home);
        assertNotNull(toOverview);
        assertEquals(SupplierManagerActivity.class.getName(), toOverview.getComponent().getClassName());
        SupplierManagerActivity overview = Robolectric.buildActivity(SupplierManagerActivity.class, toOverview).setup().get();
        final RecyclerView list = overview.findViewById(R.id.rv_list);
        // All three suppliers, the newest first, whoever follows them.
        AppFlow.awaitServer(() -> assertEquals(3, list.getAdapter().getItemCount()));
        assertEquals("Southern Auto", text(row(list, 0), R.id.text_supplier));
        assertEquals("North Star Motors", text(row(list, 2), R.id.text_supplier));

        // The status filter "Signed" (id 3) leaves supplier 1.
        overview.findViewById(R.id.menu_status).performClick();
        RecyclerView statuses = overview.findViewById(R.id.status_list);
        row(statuses, 2).findViewById(R.id.text_supplier_filter).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("North Star Motors", text(row(list, 0), R.id.text_supplier));

        row(list, 0).findViewById(R.id.click_view).performClick();
        Intent toDetails = AppFlow.awaitNextActivity(overview);
        assertEquals(3, toDetails.getIntExtra("type", 0));
        SupplierDetailsActivity details = Robolectric.buildActivity(SupplierDetailsActivity.class, toDetails).setup().get();
        assertEquals("Signed", text(details, R.id.text_status_value));
        // Admin follows supplier 1, yet the overview's details offer no "add follow".
        assertEquals(View.GONE, details.findViewById(R.id.btn_add_follow).getVisibility());
    }
}
