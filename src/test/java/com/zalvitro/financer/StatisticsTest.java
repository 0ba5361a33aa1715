/*
 * Checks the finance and supplier statistics screens by reading every shown text as one
 * pipe-joined string. Before each test the server is reset and the finance screen's static range
 * is cleared. Each test first moves one stored record to now, then waits until the totals and
 * per-person rows reflect it. The finance test also switches the range through the toolbar menu.
 * The helpers lay out the whole window at a fixed size and walk it depth first, and the list
 * helper finds a popup's ListView.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitro.financer.act.AnalysisFinanceActivity;
import com.zalvitro.financer.act.AnalysisSupplierActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * J33 and J34: the finance and supplier statistics of the staff member's city. Nothing in the app
 * starts these screens, so they are started with a plain Intent, as the host would.
 */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
        // The screen's range is static; a new process starts without one.
        AnalysisFinanceActivity.timeRange = 0;
        AnalysisFinanceActivity.timeRangeTitle = "";
    }

    /** The list of a shown popup's content. */
    static android.widget.ListView list(View view)
    {
        // A depth-first search answering the first ListView found, or null if there is none.
        if (view instanceof android.widget.ListView) return (android.widget.ListView) view;
        // The instanceof check in the loop condition skips the loop for views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            android.widget.ListView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Every text the screen shows, in view order. */
    static List<String> texts(View view, List<String> into)
    {
        // Only shown TextViews count, visited depth first, so joining with "|" puts a heading next
        // to its number and a name next to its count and city.
        if (view instanceof TextView && view.isShown()) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    static List<String> texts(Activity activity)
    {
        // Idling first applies any server replies posted to the main thread; an exact 480 by 4000
        // layout makes the list rows exist, and the tall height keeps them all laid out.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        return texts(root, new ArrayList<>());
    }

    @Test
    public void financeStatisticsCountEachPersonsApplicationsOfTheRange() throws Exception
    {
        AppFlow.logIn("admin", "admin123");
        // Alex's loan 3 (awaiting payout) was sent today.
        PayoutReviewTest.stored("loans", 3).addProperty("create_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        AnalysisFinanceActivity finance = Robolectric.buildActivity(AnalysisFinanceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnalysisFinanceActivity.class)).setup().get();
        AppFlow.awaitServer(() -> assertTrue(texts(finance).toString(), String.join("|", texts(finance)).contains("Applications, Today|1|")));
        assertTrue(String.join("|", texts(finance)).contains("Alex Admin|1|North City|Sam Sales|0|North City"));

        // The time button's menu switches the range to this week, picked as a user would.
        FollowRecordTest.toolbarButton(finance, R.id.toolbar_time).performClick();
        android.widget.ListView menu = list(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        int week = 0;
        while (!((android.view.MenuItem) menu.getAdapter().getItem(week)).getTitle().toString().equals("This week")) week++;
        // performItemClick calls the popup's item listener as a tap would.
        menu.performItemClick(null, week, menu.getAdapter().getItemId(week));
        AppFlow.awaitServer(() -> assertTrue(texts(finance).toString(), String.join("|", texts(finance)).contains("Applications, This week|1|")));

    }

    @Test
    public void supplierStatisticsCountEachPersonsNewSuppliersOfTheRangeAndOfAllTime() throws Exception
    {
        AppFlow.logIn("admin", "admin123");
        // Alex added the used-car supplier today.
        AppFlow.server().stored("suppliers").get(1).getAsJsonObject().addProperty("ctime", System.currentTimeMillis() / 1000);
        AnalysisSupplierActivity suppliers = Robolectric.buildActivity(AnalysisSupplierActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AnalysisSupplierActivity.class)).setup().get();
        // The "1/2" pair gives the new suppliers of the range and of all time.
        AppFlow.awaitServer(() -> assertTrue(texts(suppliers).toString(), String.join("|", texts(suppliers)).contains("Alex Admin|1/2|North City")));
        assertTrue(String.join("|", texts(suppliers)).contains("Suppliers, Today|1|"));
    }
}
