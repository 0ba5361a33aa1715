/*
 * Covers a city manager's review of payout requests. review walks from the city tab through the
 * menu to the two-tab review screen and waits for the seeded lists. decide opens the first request
 * waiting for review and its approve or reject form. confirm submits that form. Outcomes are
 * checked in the stub server's stored tables through stored. The static detailsIntent carries the
 * intent that decide saw to the approval test, which hands the form's result back to the review
 * screen. Each test resets the server first.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalvitro.financer.act.CityManagerActivity;
import com.zalvitro.financer.act.CityManagerCheckActivity;
import com.zalvitro.financer.act.CityManagerCheckAgreeActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/** J38: the payout requests to review and reviewed, approving one, and returning one with a reason and a photo. */
@RunWith(RobolectricTestRunner.class)
public class PayoutReviewTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    /**
     * Returns the first stored row of this loan, matching "id" in the loans table and "finance_id"
     * in every other table. It throws an AssertionError naming the table and loan rather than
     * returning null, so a missing row fails the test with a clear message.
     */
    static JsonObject stored(String table, long financeId) throws Exception
    {
        for (com.google.gson.JsonElement row : AppFlow.server().stored(table))
        {
            JsonObject record = row.getAsJsonObject();
            if (record.get(table.equals("loans") ? "id" : "finance_id").getAsLong() == financeId) return record;
        }
        throw new AssertionError("no " + table + " row of loan " + financeId);
    }

    /** The customers of a review tab (0 to review, 1 reviewed). */
    static java.util.List<String> customers(CityManagerCheckActivity check, int tab)
    {
        // A FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which is how the fragment of tab `tab` is found.
        RecyclerView list = check.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab).getView().findViewById(R.id.rv_list);
        java.util.List<String> rows = new java.util.ArrayList<>();
        LoanListTest.names(list);
        for (int i = 0; i < list.getChildCount(); i++)
        {
            android.widget.TextView info = list.getChildAt(i).findViewById(R.id.text_info);
            // Children without a text_info view are skipped, so only rows carrying a customer line
            // are returned, in screen order.
            if (info != null) rows.add(info.getText().toString());
        }
        return rows;
    }

    /** The review screen, from the city tab's toolbar and the menu, with Sam's request (loan 5) to review, Omar's returned and paid out. */
    static CityManagerCheckActivity review() throws Exception
    {
        HomeActivity home = CityOperationsTest.cityTab();
        home.findViewById(R.id.toolbar_custom).performClick();
        CityManagerActivity menu = PlanFlow.open(AppFlow.awaitNextActivity(home), CityManagerActivity.class);
        menu.findViewById(R.id.btn_city_manager_check).performClick();
        CityManagerCheckActivity check = PlanFlow.open(AppFlow.awaitNextActivity(menu), CityManagerCheckActivity.class);
        // Each row's text is this string resource formatted with the staff member's name.
        String sam = check.getString(R.string.text_city_check_request_new, "Sam Sales");
        String omar = check.getString(R.string.text_city_check_request_new, "Omar South");
        // Both tabs must match exactly: one row to review, and two rows with the same text among
        // the reviewed.
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList(sam), customers(check, 0)));
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList(omar, omar), customers(check, 1)));
        return check;
    }

    /** The Intent the review screen started the details with. */
    private static Intent detailsIntent;

    /** Opens the request to review, and its approve or reject form from the details. */
    static CityManagerCheckAgreeActivity decide(CityManagerCheckActivity check, int button) throws Exception
    {
        // Tab position 0 is the to-review list; its first child is the request that gets opened.
        RecyclerView waiting = check.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":0").getView().findViewById(R.id.rv_list);
        LoanListTest.names(waiting);
        waiting.getChildAt(0).findViewById(R.id.click_view).performClick();
        Intent toDetails = AppFlow.awaitNextActivity(check);
        detailsIntent = toDetails;
        // The review screen opens the details with type 1.
        assertEquals(1, toDetails.getIntExtra("type", 0));
        LoanDetailsActivity details = PlanFlow.open(toDetails, LoanDetailsActivity.class);
        details.findViewById(button).performClick();
        // The decision form is opened from whatever the details screen started last.
        return PlanFlow.open(shadowOf(details).getNextStartedActivity(), CityManagerCheckAgreeActivity.class);
    }

    /** Confirms the form and waits for the server's answer. */
    static void confirm(CityManagerCheckAgreeActivity form)
    {
        // Presses the toolbar finish button and confirms the dialog. The half second of looper
        // time lets the request and its answer run.
        FollowRecordTest.toolbarButton(form, R.id.toolbar_finish).performClick();
        LoanFlow.click(form, R.id.dialog_custom_confirm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void approvingARequestPaysTheLoanOutAndMovesItToTheReviewed() throws Exception
    {
        CityManagerCheckActivity check = review();
        CityManagerCheckAgreeActivity form = decide(check, R.id.btn_check_agree);
        ((EditText) form.findViewById(R.id.edit_reason)).setText("Papers complete");
        confirm(form);
        AppFlow.awaitServer(() -> assertTrue(form.isFinishing()));
        // The form finishes with result code 3234, which the test later hands to the review
        // screen.
        assertEquals(3234, shadowOf(form).getResultCode());
        assertEquals(2, stored("payout_requests", 5).get("request_status").getAsInt());
        assertEquals(9, stored("loans", 5).get("status").getAsInt());
        JsonArray history = AppFlow.server().stored("loan_history");
        // The approval's entry is expected to be the last one appended to the history.
        JsonObject last = history.get(history.size() - 1).getAsJsonObject();
        assertEquals("Payout request approved", last.get("modify_des").getAsString());
        assertEquals("Paid out", last.get("status_value").getAsString());
        assertEquals("Papers complete", last.get("remark").getAsString());

        // The result reaches the review screen, which reloads both tabs.
        shadowOf(check).receiveResult(detailsIntent, 3234, null);
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList(), customers(check, 0)));
        // The approved request moves across, so the reviewed tab grows from two rows to three.
        AppFlow.awaitServer(() -> assertEquals(3, customers(check, 1).size()));

        // The paid-out loan's details now offer its archive, with the request's papers; handed over in person, it is archived.
        LoanDetailsActivity paid = PlanFlow.open(LoanFlow.detailsOf(5), LoanDetailsActivity.class);
        // The archive view appears only once the details have loaded for the paid-out loan.
        AppFlow.awaitServer(() -> assertEquals(android.view.View.VISIBLE, paid.findViewById(R.id.view_archive).getVisibility()));
        // The request's materials are stored by name, joined with commas.
        assertEquals("Insurance policy,Invoice,Loan contract", stored("payout_requests", 5).get("pigeonhole_material").getAsString());
        AppFlow.forgetStartedActivities();
        // Archiving in person opens another screen, and the loan's status moves from 9 to 10.
        LoanFlow.click(paid, R.id.btn_archive_face);
        AppFlow.awaitNextActivity(paid);
        assertEquals(10, stored("loans", 5).get("status").getAsInt());
    }

    @Test
    public void aRejectionNeedsAReasonAndReturnsTheRequestWithItsPhoto() throws Exception
    {
        CityManagerCheckAgreeActivity form = decide(review(), R.id.btn_check_disagree);
        // With no reason typed, the finish button is disabled.
        assertFalse(FollowRecordTest.toolbarButton(form, R.id.toolbar_finish).isEnabled());
        // Confirming anyway sends nothing: the toast asks for content and the request keeps status
        // 1.
        confirm(form);
        assertEquals(form.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored("payout_requests", 5).get("request_status").getAsInt());

        ((EditText) form.findViewById(R.id.edit_reason)).setText("Bill unreadable");
        RecyclerView photos = form.findViewById(R.id.rv_list);
        LoanListTest.names(photos);
        // The last child of the photo list is the add tile, and tapping it opens the photo source
        // dialog.
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.content_img_btn).performClick();
        LoanFlow.click(form, R.id.dialog_photo_select_btn_camera);
        // The taken photo's size is matched below against the first material in the history entry.
        long size = FollowRecordTest.takePhoto(form);
        confirm(form);
        AppFlow.awaitServer(() -> assertTrue(form.isFinishing()));
        // The returned request now has status 6.
        assertEquals(6, stored("payout_requests", 5).get("request_status").getAsInt());
        assertEquals(8, stored("loans", 5).get("status").getAsInt()); // a returned request leaves the loan as it was
        JsonArray history = AppFlow.server().stored("loan_history");
        JsonObject last = history.get(history.size() - 1).getAsJsonObject();
        assertEquals("Bill unreadable", last.get("reason").getAsString());
        assertEquals(size, last.getAsJsonArray("material_list").get(0).getAsJsonObject().get("size").getAsLong());
    }

    @Test
    public void fivePhotosDeletedTogetherLeaveTheAddTile() throws Exception
    {
        CityManagerCheckAgreeActivity form = decide(review(), R.id.btn_check_disagree);
        RecyclerView photos = form.findViewById(R.id.rv_list);
        for (int taken = 0; taken < 5; taken++)
        {
            // Children are read again each pass, because every new photo pushes the add tile to
            // the end.
            LoanListTest.names(photos);
            photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.content_img_btn).performClick();
            LoanFlow.click(form, R.id.dialog_photo_select_btn_camera);
            FollowRecordTest.takePhoto(form);
            // A photo's id is the time it was taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        LoanListTest.names(photos);
        // Child 0 is the header, so children 1 to 5 are the five photos; a long press selects each
        // for deletion.
        for (int photo = 1; photo <= 5; photo++) photos.getChildAt(photo).findViewById(R.id.content_img_btn).performLongClick();
        FollowRecordTest.toolbarButton(form, R.id.toolbar_delete).performClick();
        // The header and the add tile.
        assertEquals(2, photos.getAdapter().getItemCount());
    }
}
