/*
 * Checks both archive routes of loan 8 from its details screen against the test server. The
 * express route needs a company from the loaded list and a number before the success screen opens;
 * the in-person route opens it at once. Each test then reads the stored payout and loan records
 * through LoanDetailsState to confirm that the archive was saved and the loan status moved to 10.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zalvitro.financer.act.ArchiveExpressActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.SuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.FinancerServer;
import stubserver.LoanDetailsState;

/** J13: a paid-out loan's paperwork archived by express (its number required) or handed over in person. */
@RunWith(RobolectricTestRunner.class)
public class ArchiveTest
{
    /**
     * The shared server, kept so the tests can read its stored records after the screens finish.
     */
    private FinancerServer server;

    @Before
    public void logIn() throws Exception
    {
        server = AppFlow.server();
        // Returns to the seed data, so every test finds loan 8 in the same state.
        server.reset();
        AppFlow.logIn("admin", "admin123");
    }

    @Test
    public void anExpressArchiveIsStoredAndMovesTheLoanOn() throws Exception
    {
        final LoanDetailsActivity details = Robolectric.buildActivity(LoanDetailsActivity.class, LoanFlow.detailsOf(8)).setup().get();
        // Waits for the archive section to appear once the loan has loaded.
        AppFlow.awaitServer(() -> assertEquals(View.VISIBLE, details.findViewById(R.id.view_archive).getVisibility()));
        // Makes the archive button's start the one awaited next.
        AppFlow.forgetStartedActivities();
        LoanFlow.click(details, R.id.btn_archive_express);
        Intent toExpress = AppFlow.awaitNextActivity(details);
        final ArchiveExpressActivity express = Robolectric.buildActivity(ArchiveExpressActivity.class, toExpress).setup().get();
        // The picker offers the companies the screen has loaded when it opens: wait for them, as a user would.
        AppFlow.awaitServer(() -> assertEquals(View.GONE, express.findViewById(R.id.loading_view).getVisibility()));
        LoanFlow.click(express, R.id.btn_archive_express_name);
        final android.support.v7.widget.RecyclerView companies = (android.support.v7.widget.RecyclerView)
                LoanFlow.find(express.getWindow().getDecorView(), R.id.select_list);
        assertEquals(3, companies.getAdapter().getItemCount());
        // The rows are laid out on the next frame, as the screen draws them.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertEquals(3, companies.getChildCount());
        // Picks the second company, whose name the stored payout must then carry.
        LoanFlow.tapRow(express, R.id.select_list, 1);

        // Harmless mistake: no number yet.
        LoanFlow.click(express, R.id.toolbar_submit);
        // Submitting without a number only shows a toast.
        assertEquals(express.getString(R.string.empty_express_number), ShadowToast.getTextOfLatestToast());

        ((EditText) express.findViewById(R.id.edit_archive_express_number)).setText("BP20240601");
        LoanFlow.click(express, R.id.toolbar_submit);
        Intent next = AppFlow.awaitNextActivity(express);
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen gets type 5 here and 4 on the in-person route.
        assertEquals(5, next.getIntExtra("type", 0));
        assertEquals("Blue Parcel", LoanDetailsState.payout(server, 8).get("express_name").getAsString());
        assertEquals("BP20240601", LoanDetailsState.payout(server, 8).get("express_num").getAsString());
        // Both routes leave the loan at status 10.
        assertEquals(10, LoanDetailsState.loan(server, 8).get("status").getAsInt());
    }

    @Test
    public void aFaceArchiveIsStoredAndMovesTheLoanOn() throws Exception
    {
        final LoanDetailsActivity details = Robolectric.buildActivity(LoanDetailsActivity.class, LoanFlow.detailsOf(8)).setup().get();
        AppFlow.awaitServer(() -> assertEquals(View.VISIBLE, details.findViewById(R.id.view_archive).getVisibility()));
        AppFlow.forgetStartedActivities();
        LoanFlow.click(details, R.id.btn_archive_face);
        // The in-person route has no form; the button goes straight to the success screen.
        Intent next = AppFlow.awaitNextActivity(details);
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("type", 0));
        // An express_type of 1 is what the payout record holds after an in-person handover.
        assertEquals(1, LoanDetailsState.payout(server, 8).get("express_type").getAsInt());
        assertEquals(10, LoanDetailsState.loan(server, 8).get("status").getAsInt());
        assertEquals("Archived", LoanDetailsState.loan(server, 8).get("status_name").getAsString());
    }
}
