/*
 * Opens the managers' overview from Home's toolbar and checks that it lists all suppliers, filters
 * them by create date and by status, and says so when nothing matches. It also checks that details
 * opened from it hide the add-follow button. The date filter is driven through the
 * MaterialCalendarView, whose day cells are reached by reflection in dayView(). The status filter
 * uses the same status_list rows as on Home.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.SupplierListTest.row;
import static com.zalvitro.financer.SupplierListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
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
        // Each test starts from the server's seeded suppliers, so the three-row counts hold in any
        // order.
        AppFlow.server().reset();
    }

    @Test
    public void overviewListsAllSuppliersFiltersAndOpensDetailsWithoutAddFollow() throws Exception
    {
        HomeActivity home = SupplierListTest.openSupplierPage();
        // toolbar_custom on the supplier page opens the overview, and its Intent is checked before
        // the activity is built from it.
        home.findViewById(R.id.toolbar_custom).performClick();
        Intent toOverview = AppFlow.awaitNextActivity(home);
        assertNotNull(toOverview);
        assertEquals(SupplierManagerActivity.class.getName(), toOverview.getComponent().getClassName());
        SupplierManagerActivity overview = Robolectric.buildActivity(SupplierManagerActivity.class, toOverview).setup().get();
        final RecyclerView list = overview.findViewById(R.id.rv_list);
        // All three suppliers, the newest first, whoever follows them.
        AppFlow.awaitServer(() -> assertEquals(3, list.getAdapter().getItemCount()));
        // Newest first puts Southern Auto at position 0 and North Star Motors last, at position 2.
        assertEquals("Southern Auto", text(row(list, 0), R.id.text_supplier));
        assertEquals("North Star Motors", text(row(list, 2), R.id.text_supplier));

        // The create date of supplier 2 (ctime 1701475200) leaves only it; reset brings all three back.
        CalendarDay day = CalendarDay.from(new java.util.Date(1701475200000L));
        // The day was built from ctime in seconds times 1000, since Date takes milliseconds.
        // menu_date opens the calendar.
        overview.findViewById(R.id.menu_date).performClick();
        MaterialCalendarView calendar = overview.findViewById(R.id.calendarView);
        // Moving the calendar to the day's month makes that day's cell exist, and the idle lets
        // the page lay out before dayView searches it.
        calendar.setCurrentDate(day, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the cell selects the day, and the list is filtered without a server wait.
        dayView(calendar, day).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Second Hand Plaza", text(row(list, 0), R.id.text_supplier));
        // The date menu is opened again to reach its reset action, which brings all three
        // suppliers back.
        overview.findViewById(R.id.menu_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        overview.findViewById(R.id.text_reset_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, list.getAdapter().getItemCount());

        // No supplier is "Cooperating" (id 4): the list says no supplier matches.
        overview.findViewById(R.id.menu_status).performClick();
        RecyclerView statuses = overview.findViewById(R.id.status_list);
        // Row 3 of the status list is the "Cooperating" entry.
        row(statuses, 3).findViewById(R.id.text_supplier_filter).performClick();
        // When nothing matches, the adapter shows a single row carrying the empty message instead
        // of supplier rows.
        assertEquals(overview.getString(R.string.empty_supplier_manager_filter), text(row(list, 0), R.id.empty_message));

        // The status filter "Signed" (id 3) leaves supplier 1.
        overview.findViewById(R.id.menu_status).performClick();
        row(statuses, 2).findViewById(R.id.text_supplier_filter).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("North Star Motors", text(row(list, 0), R.id.text_supplier));

        row(list, 0).findViewById(R.id.click_view).performClick();
        Intent toDetails = AppFlow.awaitNextActivity(overview);
        // Details opened from the overview carry a "type" extra of 3; the default 0 would fail the
        // check.
        assertEquals(3, toDetails.getIntExtra("type", 0));
        SupplierDetailsActivity details = Robolectric.buildActivity(SupplierDetailsActivity.class, toDetails).setup().get();
        assertEquals("Signed", text(details, R.id.text_status_value));
        // Admin follows supplier 1, yet the overview's details offer no "add follow".
        assertEquals(View.GONE, details.findViewById(R.id.btn_add_follow).getVisibility());
    }
    /** The calendar's day cell of the date (the cell class is the library's own, not public). */
    private static View dayView(View view, CalendarDay day) throws Exception
    {
        // The cell class is matched by its simple name because it cannot be referenced here.
        // getMethod finds only public methods, and setAccessible is needed because the class that
        // declares them is not public.
        if (view.getClass().getSimpleName().equals("DayView"))
        {
            java.lang.reflect.Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            // Only a visible cell of the exact day is answered; a hidden cell with the same date
            // gives null and the search goes on.
            return day.equals(date.invoke(view)) && view.getVisibility() == View.VISIBLE ? view : null;
        }
        // Other leaf views end their branch with null. Groups are searched depth-first and the
        // first match wins.
        if (!(view instanceof android.view.ViewGroup)) return null;
        for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
        {
            View found = dayView(((android.view.ViewGroup) view).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }
}
