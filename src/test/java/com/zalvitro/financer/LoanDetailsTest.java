/*
 * Checks the loan details screen against the stub server for a submitted loan and for a loan with
 * a returned payout request. It covers which buttons show, how many attachments each lists, that
 * reopening a loan does not duplicate its request attachments in the local Realm, and that the
 * status history opens the gallery. One screen is built from the list row's Intent and the others
 * from an Intent for finance id 7, both from LoanFlow. For the server-loaded loans, the test waits
 * for the loading view to hide before reading the screen.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanStatusActivity;
import com.zalvitro.financer.realm.model.Attachment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;
import stubserver.FinancerServer;

/** J10: a loan's details, its buttons by status, its payout request and status history as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailsTest
{
    private FinancerServer server;

    @Before
    public void reset() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    @Test
    public void aRowOpensTheDetailsAndTheHistoryOpensItsPhotos() throws Exception
    {
        // A submitted loan of the admin's list: its attachments, and editing as its only action.
        Intent toDetails = LoanFlow.fromList("Ben Carter");
        final LoanDetailsActivity submitted = Robolectric.buildActivity(LoanDetailsActivity.class, toDetails).setup().get();
        // The submitted loan's screen is checked at once, without waiting on the server.
        assertEquals(View.GONE, submitted.findViewById(R.id.loan_manager_loading_view).getVisibility());
        assertEquals(View.VISIBLE, submitted.findViewById(R.id.btn_edit_loan).getVisibility());
        assertEquals(View.GONE, submitted.findViewById(R.id.btn_apply_request).getVisibility());
        // The submitted loan lists two attachments.
        assertEquals(2, ((RecyclerView) submitted.findViewById(R.id.rv_list)).getAdapter().getItemCount());

        // A loan with a returned payout request: the request's details, its edit button, and the history.
        final LoanDetailsActivity requested = Robolectric.buildActivity(LoanDetailsActivity.class, LoanFlow.detailsOf(7)).setup().get();
        // The loading view turning GONE is the sign that the server's details for loan 7 are on
        // screen.
        AppFlow.awaitServer(() -> assertEquals(View.GONE, requested.findViewById(R.id.loan_manager_loading_view).getVisibility()));
        assertEquals(View.VISIBLE, requested.findViewById(R.id.btn_edit_request).getVisibility());
        assertEquals(View.GONE, requested.findViewById(R.id.btn_edit_loan).getVisibility());
        // Four items are listed here, against two for the submitted loan.
        assertEquals(4, ((RecyclerView) requested.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        // Opened again, the request's attachments are stored once.
        Realm realm = Realm.getDefaultInstance();
        // Counts the local Realm attachments of finance 7 with materialType 2, the request's
        // attachments.
        int stored = realm.where(Attachment.class).equalTo("financeId", 7L).equalTo("materialType", 2).findAll().size();
        final LoanDetailsActivity again = Robolectric.buildActivity(LoanDetailsActivity.class, LoanFlow.detailsOf(7)).setup().get();
        AppFlow.awaitServer(() -> assertEquals(View.GONE, again.findViewById(R.id.loan_manager_loading_view).getVisibility()));
        // The count after a second load must equal the first, so a reload does not add the same
        // attachments again.
        assertEquals(stored, realm.where(Attachment.class).equalTo("financeId", 7L).equalTo("materialType", 2).findAll().size());
        // A nonzero count keeps the equality above from passing on an empty table.
        assertEquals(true, stored > 0);
        realm.close();

        // Earlier starts are forgotten so the Intent awaited next is the status screen's.
        AppFlow.forgetStartedActivities();
        requested.findViewById(R.id.toolbar_loan_status).performClick();
        Intent toStatus = AppFlow.awaitNextActivity(requested);
        assertEquals(LoanStatusActivity.class.getName(), toStatus.getComponent().getClassName());
        final LoanStatusActivity status = Robolectric.buildActivity(LoanStatusActivity.class, toStatus).setup().get();
        RecyclerView rows = status.findViewById(R.id.rv_list);
        // The history has two entries, and the first row's flow text is checked.
        AppFlow.awaitServer(() -> assertEquals(2, rows.getAdapter().getItemCount()));
        assertEquals("Payout requested (request) (advance)", ((TextView) rows.getChildAt(0).findViewById(R.id.text_flow)).getText().toString());
        LoanFlow.click(status, R.id.content_img);
        Intent toGallery = AppFlow.awaitNextActivity(status);
        assertEquals(GalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        // One photo path reaches the gallery, and the gallery shows exactly one item.
        assertEquals(1, toGallery.getStringArrayListExtra("list").size());
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        assertEquals(1, ((RecyclerView) gallery.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }
}
