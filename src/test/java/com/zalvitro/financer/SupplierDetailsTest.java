/*
 * Checks the supplier details screen, opened from the second page of the supplier list.
 * openDetails logs in, waits for the two suppliers and taps one row. It then builds the details
 * screen from the intent that row started, and other tests reuse it. The test checks the header
 * values, the follow-up timeline and its Realm cache, and the add-follow button. It finally opens
 * the supplier information screen and finds the supplier's attachment already cached.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.SupplierListTest.row;
import static com.zalvitro.financer.SupplierListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;
import com.zalvitro.financer.act.SupplierInfoActivity;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.FollowItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

/** J18: a supplier's header, its follow-up timeline and the way to its information. */
@RunWith(RobolectricTestRunner.class)
public class SupplierDetailsTest
{
    @Before
    public void reset() throws Exception
    {
        AppFlow.server().reset();
    }

    /** Logs in, opens my suppliers and taps the row of the given position; answers the details screen. */
    static SupplierDetailsActivity openDetails(int position) throws Exception
    {
        // openSupplierPage logs in and shows the supplier page, whose list is then awaited until
        // its two rows are loaded.
        HomeActivity home = SupplierListTest.openSupplierPage();
        final RecyclerView list = home.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(2, list.getAdapter().getItemCount()));
        // click_view is the row's tap target, which starts the details screen.
        row(list, position).findViewById(R.id.click_view).performClick();
        Intent toDetails = AppFlow.awaitNextActivity(home);
        return Robolectric.buildActivity(SupplierDetailsActivity.class, toDetails).setup().get();
    }

    @Test
    public void detailsShowTheTimelineAndOpenTheInformation() throws Exception
    {
        final SupplierDetailsActivity details = openDetails(0);
        assertEquals("Signed", text(details, R.id.text_status_value));
        assertEquals("A", text(details, R.id.text_level_value));
        final RecyclerView timeline = details.findViewById(R.id.rv_list);
        // A header and the three follow-ups of supplier 1, newest first.
        AppFlow.awaitServer(() -> assertEquals(3, ((BaseQuickAdapter) timeline.getAdapter()).getData().size()));
        assertEquals("Visit", text(row(timeline, 1), R.id.item_title));
        assertEquals("Showroom visit, talked about the spring offer.", text(row(timeline, 1), R.id.item_content));
        assertEquals("Phone call", text(row(timeline, 2), R.id.item_title));
        assertEquals("Supplier created", text(row(timeline, 3), R.id.item_title));
        // The same three follow-ups are also cached in the default Realm.
        assertEquals(3, Realm.getDefaultInstance().where(FollowItem.class).equalTo("supplierId", 1).findAll().size());
        // Admin follows supplier 1, so "add follow" shows.
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_add_follow).getVisibility());

        details.findViewById(R.id.btn_supplier_info).performClick();
        Intent toInfo = AppFlow.awaitNextActivity(details);
        assertNotNull(toInfo);
        assertEquals(SupplierInfoActivity.class.getName(), toInfo.getComponent().getClassName());
        // The information screen receives the supplier's id as the "id" extra, and by then its
        // single attachment is in Realm.
        assertEquals(1, toInfo.getIntExtra("id", 0));
        assertEquals(1, Realm.getDefaultInstance().where(Attachment.class).equalTo("supplierId", 1).findAll().size());
    }
}
