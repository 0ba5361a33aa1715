/*
 * Opens Home's supplier page after a login and checks the listed suppliers, the status filter, the
 * phone call from a row's contact, and the screens opened by the add buttons and by a row. Its
 * static helpers are shared by the other supplier tests: openSupplierPage() is the usual starting
 * point, and row() lays a RecyclerView out and answers a bound row. tapRow() sends a real touch
 * for listeners that react to touches, while text() and assertStarted() shorten the checks. row()
 * must run before any row is read, since a RecyclerView binds no rows until it is measured and
 * laid out.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.act.EditSupplierNewActivity;
import com.zalvitro.financer.act.EditSupplierOldActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J16: the suppliers the logged-in staff member follows, from the Home drawer. */
@RunWith(RobolectricTestRunner.class)
public class SupplierListTest
{
    @Before
    public void reset() throws Exception
    {
        // The reset gives each test the server's starting data, so counts such as the two rows
        // below hold in any test order.
        AppFlow.server().reset();
    }

    /** Logs in as admin and opens the drawer's supplier page; answers Home. */
    static HomeActivity openSupplierPage() throws Exception
    {
        // AppFlow.logIn answers the Intent that login starts for Home, and Home is then built and
        // set up from it by hand.
        Intent toHome = AppFlow.logIn("admin", "admin123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        // Called after Home's setup and before the drawer action, so the activities the tests
        // later wait for are ones the supplier page starts.
        AppFlow.forgetStartedActivities();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // Runs the drawer item's action as a selection would, without opening the drawer. The idle
        // then lets the main looper run the work queued by the page switch.
        drawer.getMenu().performIdentifierAction(R.id.menu_supplier_manager, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Lays the list out and answers its shown row of the given adapter position. */
    static View row(RecyclerView list, int position)
    {
        // The list is measured EXACTLY at 1080 by 5000 pixels, tall enough for every row the tests
        // read to be laid out. findViewByPosition answers null for a position that was not laid
        // out, and callers then fail on that null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        // Because each call measures and lays the list out again, the answer reflects adapter
        // changes since the last read, such as a filter that shrank the list.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Taps a row of a list as a finger would, for the item-click listeners that watch touches. */
    static void tapRow(RecyclerView list, int position)
    {
        View row = row(list, position);
        // The touch point is the row's centre in the list's coordinates, because getLeft and
        // getTop are relative to the list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a single tap. Both are dispatched to
        // the list itself, so touch listeners on the list see them.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // The idle runs whatever the tap's handler queued before the caller checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Throws ClassCastException when the view of the id is not a TextView, and
     * NullPointerException when the activity has no such view.
     */
    static String text(Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Works like the activity form but searches only within one view, usually a row answered by
     * row().
     */
    static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * awaitNextActivity can answer null, so the null check gives a clear failure before the class
     * name is read.
     */
    static void assertStarted(Activity from, Class<?> expected) throws InterruptedException
    {
        Intent next = AppFlow.awaitNextActivity(from);
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /**
     * Admin follows two of the server's suppliers, and the page lists them in the order checked
     * below.
     */
    @Test
    public void drawerShowsMySuppliersFiltersCallsAndOpensThem() throws Exception
    {
        HomeActivity home = openSupplierPage();
        final RecyclerView list = home.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(2, list.getAdapter().getItemCount()));
        assertEquals("North Star Motors", text(row(list, 0), R.id.text_supplier));
        assertEquals("Second Hand Plaza", text(row(list, 1), R.id.text_supplier));

        // The status filter "Negotiating" (id 2) leaves supplier 2; choosing it again clears the filter.
        home.findViewById(R.id.menu_status).performClick();
        // The status list is read from Home after the menu has opened it; row 1 is the
        // "Negotiating" entry.
        RecyclerView statuses = home.findViewById(R.id.status_list);
        row(statuses, 1).findViewById(R.id.text_supplier_filter).performClick();
        // The count is asserted straight after the click, without awaitServer, so the filter must
        // apply synchronously.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Second Hand Plaza", text(row(list, 0), R.id.text_supplier));
        // The filter menu is opened again before the same entry is picked a second time.
        home.findViewById(R.id.menu_status).performClick();
        row(statuses, 1).findViewById(R.id.text_supplier_filter).performClick();
        assertEquals(2, list.getAdapter().getItemCount());

        // A contact's call.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // CALL_PHONE is granted just above, before the phone button is pressed. The numbers then
        // show in a list found from Home's decor view.
        row(list, 0).findViewById(R.id.btn_phone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView phones = home.getWindow().getDecorView().findViewById(R.id.select_list);
        // The number list reacts to touches rather than clicks, hence tapRow instead of
        // performClick.
        tapRow(phones, 0);
        // The call is read straight from the shadow without awaiting, because tapRow has already
        // run the main looper.
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000011", call.getDataString());

        // The add buttons open the two forms; a row opens the supplier's details.
        home.findViewById(R.id.fab_new).performClick();
        assertStarted(home, EditSupplierNewActivity.class);
        home.findViewById(R.id.fab_old).performClick();
        assertStarted(home, EditSupplierOldActivity.class);
        // The click goes to the row's click_view, not to the row itself.
        row(list, 0).findViewById(R.id.click_view).performClick();
        Intent details = AppFlow.awaitNextActivity(home);
        assertEquals(SupplierDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the supplier's id in the "id" extra; North Star Motors in row 0
        // is supplier 1.
        assertEquals(1, details.getIntExtra("id", 0));
    }
}
