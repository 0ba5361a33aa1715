/*
 * Drives the managers' loan overview end to end in Robolectric. It logs in as the admin, taps the
 * Home toolbar, builds the overview from the Intent that tap started, and checks its rows before
 * and after a day filter. Tapping a row must then start the details screen with a type extra and
 * the chosen loan as JSON. The stub server is reset before each test, so the exact row lists
 * asserted here are the seeded data's. Checks that need a server reply are passed as lambdas to
 * AppFlow.awaitServer instead of being asserted at once.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.LoanListTest.click;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.zalvitro.financer.act.FinanceManagerActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.api.model.FinanceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** J15: the managers' overview of all staff's loans from the Home toolbar, its filters and read-only details. */
@RunWith(RobolectricTestRunner.class)
public class FinanceManagerTest
{
    /**
     * Row labels as the user text of each row shows them, a staff name and a city joined by an em
     * dash.
     */
    private static final String ADMIN = "Alex Admin\u2014North City", SAM = "Sam Sales\u2014North City", OMAR = "Omar South\u2014South City";

    @Before
    public void resetServer() throws Exception
    {
        // The exact row lists below depend on the stored loans being back at their seed before
        // every test.
        AppFlow.server().reset();
    }

    /** The staff member and city of each row the overview shows, top to bottom. */
    static List<String> rows(RecyclerView list)
    {
        // The return value is ignored, and the call is kept only for its effect on the list before
        // the children are read.
        LoanListTest.names(list);
        List<String> rows = new ArrayList<>();
        // Only the RecyclerView's attached children are read, so rows that are not laid out are
        // not counted, and children without a text_user view are skipped.
        for (int i = 0; i < list.getChildCount(); i++)
        {
            TextView user = list.getChildAt(i).findViewById(R.id.text_user);
            if (user != null) rows.add(user.getText().toString());
        }
        return rows;
    }

    @Test
    public void homeToolbarOpensAllStaffsLoansNarrowedByDateAndARowOpensTheReadOnlyDetails() throws Exception
    {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        // Earlier started activities are forgotten so the Intent awaited next is the one the
        // toolbar tap starts.
        AppFlow.forgetStartedActivities();
        click(home.findViewById(R.id.toolbar_custom));
        Intent toOverview = AppFlow.awaitNextActivity(home);
        assertEquals(FinanceManagerActivity.class.getName(), toOverview.getComponent().getClassName());
        FinanceManagerActivity overview = Robolectric.buildActivity(FinanceManagerActivity.class, toOverview).setup().get();
        RecyclerView list = overview.findViewById(R.id.rv_list);
        // With no filter there are eight rows, one per loan, so the same staff member can appear
        // several times.
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList(OMAR, SAM, ADMIN, ADMIN, OMAR, ADMIN, SAM, ADMIN), rows(list)));

        click(overview.findViewById(R.id.menu_date));
        LoanListTest.pickDay(overview.findViewById(R.id.calendarView), CalendarDay.from(2024, Calendar.MAY, 7));
        // The day filter leaves three rows: the admin twice, around a South City row.
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList(ADMIN, OMAR, ADMIN), rows(list)));

        // This is the second visible row after filtering, and the last assertion checks that its
        // loan has finance id 7.
        click(list.getChildAt(1).findViewById(R.id.click_view));
        Intent details = AppFlow.awaitNextActivity(overview);
        assertEquals(LoanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(3, details.getIntExtra("type", 0));
        // The loan travels as Gson JSON in the info extra and is parsed back into a FinanceItem to
        // read its id.
        assertEquals(7, new Gson().fromJson(details.getStringExtra("info"), FinanceInfo.FinanceItem.class).getFinanceId());
    }
}
