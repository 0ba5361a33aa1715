/*
 * Builds and drives the loan screens for the loan-details tests. detailsOf and editOf put the stub
 * server's loan into the Intent extras those screens read, and fromList reaches the same Intent by
 * logging in and clicking the home list row. The view helpers idle the main looper before and
 * after they act, so work the app posts is done before the next assertion. find is the depth-first
 * search they share to reach views in lists and dialogs. picture and pickPhotos work as a pair:
 * the first leaves exactly one image in the pictures folder, and the second runs the selector the
 * screen started and returns its result.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanDetailsEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** What the loan-details tests share: reaching a loan's screens, finding views in lists and dialogs, picking photos. */
final class LoanFlow
{
    /**
     * There are no instances: the class holds only static helpers.
     */
    private LoanFlow()
    {
    }

    /**
     * The Intent a loan list row builds for the details of a loan (type 0: own loans), for loans the
     * admin's own list does not hold: other staff members' loans, whose buttons only uid 1 sees.
     */
    static Intent detailsOf(long financeId) throws Exception
    {
        return open(LoanDetailsActivity.class, financeId);
    }

    static Intent editOf(long financeId) throws Exception
    {
        return open(LoanDetailsEditActivity.class, financeId);
    }

    /**
     * Serialises the server's current record for financeId with Gson into the "info" extra, and
     * puts a fixed two-entry material list (ids 1 and 2) into "model", aimed at the given screen
     * class; the loan reflects whatever earlier steps did to the server.
     */
    private static Intent open(Class<?> screen, long financeId) throws Exception
    {
        String loan = new com.google.gson.Gson().toJson(stubserver.LoanDetailsState.loan(AppFlow.server(), financeId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("info", loan);
        intent.putExtra("model", "{\"list\":[{\"id\":1,\"name\":\"ID card\"},{\"id\":2,\"name\":\"Driving licence\"}]}");
        return intent;
    }

    /** Logs in as admin and opens the Intent that the home loan list's row of this customer starts. */
    static Intent fromList(String customer) throws Exception
    {
        // Building with the login Intent and calling setup runs the activity through create, start
        // and resume, which shows the loan list fragment.
        com.zalvitro.financer.act.HomeActivity home = Robolectric.buildActivity(com.zalvitro.financer.act.HomeActivity.class,
                AppFlow.logIn("admin", "admin123")).setup().get();
        // Clears the activities recorded so far, so the Intent returned below is the one the row
        // click starts and not one from login.
        AppFlow.forgetStartedActivities();
        android.support.v7.widget.RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.content_frame)
                .getView().findViewById(R.id.rv_list);
        // row throws an AssertionError while the customer is not shown, so it serves as the
        // condition the wait checks.
        AppFlow.awaitServer(() -> LoanListTest.row(list, customer));
        LoanListTest.click(LoanListTest.row(list, customer).findViewById(R.id.click_view));
        return AppFlow.awaitNextActivity(home);
    }

    /** The first shown view with this id under root (lists and dialogs included), or null. */
    static View find(View root, int id)
    {
        // isShown also checks every ancestor, so a view inside a hidden group never matches, even
        // though the recursion still walks it.
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup)
        {
            // Children are searched in index order and depth first, so the first match in that
            // order wins.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this id on the screen or its dialogs. */
    static void click(Activity activity, int id)
    {
        click(activity, id, 0);
    }

    /** Clicks the shown view with this id on the screen or its dialogs, else the one in the nth list row that has it. */
    static void click(Activity activity, int id, int nth)
    {
        shadowOf(Looper.getMainLooper()).idle();
        // With nth 0 the whole window is searched first, dialogs included; any other nth skips the
        // window search so that counting starts in the list.
        View view = nth == 0 ? find(activity.getWindow().getDecorView(), id) : null;
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.rv_list);
        // Stops as soon as a view is found; with no rv_list on the screen the loop never runs and
        // the assertion below fails.
        for (int i = 0; view == null && list != null && i < list.getAdapter().getItemCount(); i++)
        {
            // The view is in a row further down the list: scroll the list to it, as a user would.
            list.scrollToPosition(i);
            // Measuring and laying out at the list's current size binds the row the scroll brought
            // into view, so its holder can be looked up.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            android.support.v7.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            View found = row == null ? null : find(row.itemView, id);
            // The post-decrement counts matches: for nth 2, the first and second rows holding the
            // view take nth to 1 and then 0, and the third row is chosen.
            if (found != null && nth-- == 0) view = found;
        }
        // On failure the message gives the id's resource entry name, which names the missing view
        // in the test report.
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the nth row of the shown list with this id (a picker dialog's list), as a finger would. */
    static void tapRow(Activity activity, int listId, int nth)
    {
        shadowOf(Looper.getMainLooper()).idle();
        android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) find(activity.getWindow().getDecorView(), listId);
        assertNotNull(list);
        // nth is a child index among the rows laid out, not an adapter position, so the row must
        // already be on screen.
        View row = list.getChildAt(nth);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the row's centre go through the list's touch
        // handling, as a real tap does, instead of calling the row's click listener.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps outside the shown dialog (the screen's first-time hint), which closes it as a user would. */
    static void tapOutsideDialog(Activity activity)
    {
        shadowOf(Looper.getMainLooper()).idle();
        View outside = find(activity.getWindow().getDecorView(), com.orhanobut.dialogplus.R.id.dialogplus_outmost_container);
        assertNotNull(outside);
        long now = android.os.SystemClock.uptimeMillis();
        // Only a down event, at point (1, 1) of the dialog's outer container, is sent.
        outside.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        // Advances the main looper's clock by one second, so tasks posted with delays up to that
        // run before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** Puts a picture in the device's pictures folder, alone, so the album picker (which takes them all) picks it. */
    static File picture(String name) throws Exception
    {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        // Every earlier file is removed so the new picture is the only one the picker can take.
        for (File old : folder.listFiles()) old.delete();
        File file = new File(folder, name);
        // Writes a 4 by 4 black RGB JPEG through the JVM's ImageIO, which is available on the test
        // host.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** Runs the photo selector the screen started and hands its result back with the request code. */
    static void pickPhotos(Activity screen, int requestCode) throws Exception
    {
        // The selector's Intent is the one the screen started most recently; null means the screen
        // started nothing.
        Intent toSelector = AppFlow.awaitNextActivity(screen);
        assertNotNull(toSelector);
        org.robolectric.android.controller.ActivityController<com.zalvitro.financer.act.PhotoSelectorActivity> selector =
                Robolectric.buildActivity(com.zalvitro.financer.act.PhotoSelectorActivity.class, toSelector).setup();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(selector.get());
        // receiveResult matches the started Intent to the request code the screen used, so the
        // screen's onActivityResult receives the selector's code and data.
        shadowOf(screen).receiveResult(toSelector, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
