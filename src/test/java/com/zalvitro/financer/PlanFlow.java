/*
 * Gathers the Robolectric steps the plan tests repeat. Screens are built from the Intent that
 * would start them, after a check that it names the expected class. List rows are read after a
 * forced layout, and server replies are waited for through AppFlow.awaitServer. The main looper is
 * idled after clicks, dialogs and results, so posted work runs before the next assertion. planList
 * and overallDetails chain these steps into the two common entry paths from the Home drawer.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.PlanDetailsAllActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** What the plan tests share: opening the screen an Intent names, list rows, the confirm dialog, results. */
final class PlanFlow
{
    private PlanFlow()
    {
    }

    /** Builds the activity the Intent names, as Android would start it. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Intent intent, Class<T> expected)
    {
        assertNotNull(intent);
        // A wrong target screen fails here with both class names, instead of building the wrong
        // activity.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Clears the starts remembered so far, so a later awaitNextActivity is not fooled by
        // starts made before this screen.
        AppFlow.forgetStartedActivities();
        // setup runs create, start and resume, so the screen's first loads have been requested
        // when it is returned.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Logs in as admin and opens the plans from the Home drawer: the two seeded months. */
    static HomeActivity planList() throws Exception
    {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        AppFlow.forgetStartedActivities();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_company_plan, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The two seeded months, with no header row in this list.
        awaitRows(home, 2);
        return home;
    }

    /** The overall details of May 2024, the plan list's first row. */
    static PlanDetailsAllActivity overallDetails() throws Exception
    {
        HomeActivity home = planList();
        // Row 0 is the latest month.
        row(home, R.id.rv_list, 0).findViewById(R.id.click_view).performClick();
        PlanDetailsAllActivity details = open(AppFlow.awaitNextActivity(home), PlanDetailsAllActivity.class);
        // Header plus the two city rows.
        awaitRows(details, 3);
        return details;
    }

    /** Waits for the screen's list to show the given number of rows (its header included). */
    static void awaitRows(Activity activity, int count) throws InterruptedException
    {
        RecyclerView list = activity.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(count, list.getAdapter().getItemCount()));
    }

    /** Clicks a row of the screen's list and returns the Intent it starts. */
    static Intent click(Activity activity, int position)
    {
        row(activity, R.id.rv_list, position).findViewById(R.id.click_view).performClick();
        // Reads the start at once, so it fits only rows whose click starts a screen without
        // waiting for the server.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row view of an adapter position of the screen's list (the list laid out on a phone-sized screen). */
    static View row(Activity activity, int listId, int position)
    {
        RecyclerView list = activity.findViewById(listId);
        // Without measure and layout the list binds no rows, and findViewHolderForAdapterPosition
        // returns null. 480 by 4000 pixels is tall enough for every position these tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text)
    {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Presses confirm on the shown confirm dialog. */
    static void confirm(Activity activity)
    {
        // Lets the dialog opened by the earlier click appear before its confirm button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.dialog_custom_confirm).performClick();
        // Advances the clock 500 ms, so work posted with a delay after the press runs before the
        // test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** Hands the finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity child, Activity parent, Intent started)
    {
        // A child that has not finished has set no final result, so the test fails here instead.
        assertEquals(true, child.isFinishing());
        // Delivers the result as Android would, matched through the Intent that started the child,
        // then idles so the parent's reaction runs.
        shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String lastToast()
    {
        // A toast shown by posted work appears only after the looper idles.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }
}
