/*
 * Walks from the city details screen into the city drill-down against reset server data. It reads
 * the ranking of the visible stage page for new and then used cars, switches to the second page,
 * and opens the staff view and then one person's loans, checking names and counts only.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.zalvitro.financer.act.CityAnalysisDetailsActivity;
import com.zalvitro.financer.act.CityAnalysisEmployeeActivity;
import com.zalvitro.financer.act.CityManagerDetailsActivity;
import com.zalvitro.financer.fragment.CityAnalysisDetailsListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** J36: a city's drill-down by supplier stage and car type, its staff view, and one person's loans, read-only. */
@RunWith(RobolectricTestRunner.class)
public class CityAnalysisTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    /** The ranking list of the drill-down's current stage page. */
    static RecyclerView ranking(CityAnalysisDetailsActivity details)
    {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments())
        {
            if (fragment instanceof CityAnalysisDetailsListFragment && fragment.getUserVisibleHint()) return fragment.getView().findViewById(R.id.rv_list);
        }
        // Fails the test when no stage page is marked as visible.
        throw new AssertionError("no stage page shown");
    }

    @Test
    public void theDrillDownRanksTheStaffByStageAndCarTypeAndAPersonOpensTheirLoans() throws Exception
    {
        CityManagerDetailsActivity city = CityOperationsTest.northCity();
        // Centres the third cover flow card before its details are opened.
        CityOperationsTest.select(city.findViewById(R.id.fancy_cover_flow), 2);
        city.findViewById(R.id.btn_city_detail).performClick();
        CityAnalysisDetailsActivity details = PlanFlow.open(AppFlow.awaitNextActivity(city), CityAnalysisDetailsActivity.class);

        // The Cooperating page opens on new cars: both sellers of North City sent two each in May.
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Alex Admin", "Sam Sales"), LoanListTest.names(ranking(details))));
        assertEquals("4", CityOperationsTest.text(details, R.id.text_count));
        details.findViewById(R.id.menu_old_car).performClick();
        // The used-car switch reloads the same page's count, which drops to zero.
        AppFlow.awaitServer(() -> assertEquals("0", CityOperationsTest.text(details, R.id.text_count)));

        // The Signing page, used cars: Alex's two loans through the used-car supplier.
        ((android.support.v4.view.ViewPager) details.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Alex Admin"), LoanListTest.names(ranking(details))));
        assertEquals("2", CityOperationsTest.text(details, R.id.text_count));

        // The staff view lists North City's six staff by initial; Sam opens his loans.
        details.findViewById(R.id.menu_hr).performClick();
        // The staff list is a sibling of the pager, so it is looked up from the pager's parent.
        android.view.ViewGroup screen = (android.view.ViewGroup) details.findViewById(R.id.viewpager).getParent();
        RecyclerView staff = null;
        // Only direct children are searched, because each stage page also holds a list with the
        // rv_list id that findViewById could return first.
        for (int i = 0; i < screen.getChildCount(); i++) if (screen.getChildAt(i).getId() == R.id.rv_list) staff = (RecyclerView) screen.getChildAt(i);
        // A final copy, because the lambda below needs an effectively final variable.
        RecyclerView staffList = staff;
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Alex Admin", "Fay Finance", "Lee Leader", "Nina Newcomer", "Sam Sales", "Tina Trader"),
                LoanListTest.names(staffList)));
        // Clicks the row's click_view, the part that opens that person's loans.
        LoanListTest.row(staffList, "Sam Sales").findViewById(R.id.click_view).performClick();
        Intent toLoans = AppFlow.awaitNextActivity(details);
        // The start carries the chosen person's id as empId.
        assertEquals(2, toLoans.getIntExtra("empId", 0));
        CityAnalysisEmployeeActivity loans = PlanFlow.open(toLoans, CityAnalysisEmployeeActivity.class);
        RecyclerView list = loans.findViewById(R.id.rv_list);
        // The loans screen must have its list in its layout before the test waits on its rows.
        assertNotNull(list);
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Frank Green", "Emma Foster"), LoanListTest.names(list)));
    }
}
