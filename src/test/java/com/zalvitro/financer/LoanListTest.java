/*
 * Checks the admin's home loan list against the stub server: narrowing by day, first letter and
 * status, deleting a draft, calling a customer, opening the screen a row's status chooses, and
 * loading a second page on scroll. Each test starts from a reset server and a fresh HomeActivity
 * built in logInAsAdmin. The static helpers lay out a RecyclerView at a fixed size so its rows are
 * bound and can then be read or tapped. LoanFlow and OperationGroupTest reuse names, row and
 * click.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanDetailsEditActivity;
import com.zalvitro.financer.api.ApiClient;
import com.zalvitro.financer.api.FinancerApi;
import com.zalvitro.financer.api.model.FinanceInfo;
import com.zalvitro.financer.api.model.MaterialInfo;
import com.zalvitro.financer.fragment.LoanManagerFragment;
import com.zalvitro.financer.realm.model.Attachment;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.realm.Realm;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** J7: the logged-in staff member's loan list on Home, its filters, a row's call, tap and delete. */
@RunWith(RobolectricTestRunner.class)
public class LoanListTest
{
    /**
     * These are set afresh before each test; page is the fragment's root view, under which the
     * list and its filter panels are looked up.
     */
    private HomeActivity home;
    private LoanManagerFragment fragment;
    private View page;

    @Before
    public void logInAsAdmin() throws Exception
    {
        // The server is reset first so that loans created or deleted by an earlier test do not
        // change the expected rows.
        AppFlow.server().reset();
        Intent toHome = AppFlow.logIn("admin", "admin123");
        home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        AppFlow.forgetStartedActivities();
        // The content frame holds the loan list fragment right after login; the cast fails if
        // another fragment is shown.
        fragment = (LoanManagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        page = fragment.getView();
    }

    /** The customer names of the rows the list shows, top to bottom. */
    static List<String> names(RecyclerView list)
    {
        shadowOf(Looper.getMainLooper()).idle();
        // The test host gives views no size of their own, so the list is measured at 480 by 4000
        // pixels, tall enough for the rows these tests expect to be laid out and bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            TextView name = list.getChildAt(i).findViewById(R.id.text_name);
            // Rows without a name text, such as the load-more row, are skipped, so only customer
            // rows are counted.
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    /** Clicks a view and lets the main looper run, as the next tap comes after a while. */
    static void click(View view)
    {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at this adapter position as a finger would (the list's item-touch listeners see it). */
    static void tap(RecyclerView list, int position)
    {
        // This call is made only for its layout, so the row at the position exists before its
        // bounds are read.
        names(list);
        // findViewByPosition takes an adapter position and returns null when that row is not laid
        // out.
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending down and up through the list itself lets its item-touch listeners see the tap,
        // which a performClick on the row would bypass.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the list that shows this customer. */
    static View row(RecyclerView list, String name)
    {
        names(list);
        for (int i = 0; i < list.getChildCount(); i++)
        {
            TextView text = list.getChildAt(i).findViewById(R.id.text_name);
            // The first matching row from the top wins, so two rows with the same name cannot be
            // told apart.
            if (text != null && text.getText().toString().equals(name)) return list.getChildAt(i);
        }
        throw new AssertionError(name + " not shown");
    }

    /** The view of the list that shows this text. */
    static View withText(RecyclerView list, String text)
    {
        names(list);
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, and
        // the first one found is returned; with no match, get(0) throws.
        list.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** Picks a day on the date panel's calendar, after paging the calendar to its month. */
    static void pickDay(MaterialCalendarView calendar, CalendarDay day) throws Exception
    {
        // Pages the calendar to the day's month; the idle lets the new month's day views be built
        // before they are searched.
        calendar.setCurrentDate(day);
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<View> found = new ArrayList<>();
        // The day number can match more than the day wanted, such as days of neighbouring months
        // shown in the grid or larger numbers that contain it, so each hit is checked by its date.
        calendar.findViewsWithText(found, String.valueOf(day.getDay()), View.FIND_VIEWS_WITH_TEXT);
        for (View view : found)
        {
            // A hit without a public getDate makes getMethod throw; setAccessible lets the method
            // be called when the view's class itself is not public.
            Method date = view.getClass().getMethod("getDate");
            date.setAccessible(true);
            if (day.equals(date.invoke(view)))
            {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(day + " not on the calendar");
    }

    @Test
    public void myLoansNarrowByDateLetterAndStatusAndADraftIsDeleted() throws Exception
    {
        RecyclerView list = page.findViewById(R.id.rv_list);
        // The rows come from the server, so each check of the list runs inside awaitServer; there
        // are four rows at the start.
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Daniel Evans", "Chloe Davis", "Ben Carter", "Anna Brown"), names(list)));

        click(page.findViewById(R.id.menu_date));
        // Picking one day leaves two of the four loans.
        pickDay(page.findViewById(R.id.calendarView), CalendarDay.from(2024, Calendar.MAY, 7));
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Chloe Davis", "Ben Carter"), names(list)));
        click(page.findViewById(R.id.menu_date));
        // Reopening the date panel and resetting the date brings back all four rows.
        click(page.findViewById(R.id.text_reset_date));
        AppFlow.awaitServer(() -> assertEquals(4, names(list).size()));

        RecyclerView letters = page.findViewById(R.id.start_list);
        // Position 4 of the letter list narrows the list to one customer; position 0 clears the
        // letter filter again.
        tap(letters, 4);
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Daniel Evans"), names(list)));
        tap(letters, 0);
        AppFlow.awaitServer(() -> assertEquals(4, names(list).size()));

        // A status of the synced ones shows the server's loans in it; tapped again, all show.
        click(page.findViewById(R.id.menu_status));
        click(withText(page.findViewById(R.id.status_list), "Draft"));
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Daniel Evans", "Anna Brown"), names(list)));
        click(page.findViewById(R.id.menu_status));
        click(withText(page.findViewById(R.id.status_list), "Draft"));
        AppFlow.awaitServer(() -> assertEquals(4, names(list).size()));

        // A long press on a loan past the draft status offers nothing; on a draft it asks, then deletes.
        row(list, "Chloe Davis").findViewById(R.id.click_view).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findViewById returns null here, which shows that no confirm dialog was added to the
        // window.
        assertEquals(null, home.getWindow().getDecorView().findViewById(R.id.dialog_custom_confirm));
        row(list, "Anna Brown").findViewById(R.id.click_view).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming deletes the draft, and three rows remain.
        home.getWindow().getDecorView().findViewById(R.id.dialog_custom_confirm).performClick();
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Daniel Evans", "Chloe Davis", "Ben Carter"), names(list)));
        // The server no longer has it: a pull to refresh asks again.
        fragment.onRefresh();
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Daniel Evans", "Chloe Davis", "Ben Carter"), names(list)));
    }

    @Test
    public void aRowCallsTheCustomerAndATapOpensTheDetailsItsStatusChooses() throws Exception
    {
        RecyclerView list = page.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(4, names(list).size()));

        // The permission is granted first, so the call Intent can be started.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(row(list, "Ben Carter").findViewById(R.id.btn_phone));
        // The phone button shows a choice list; tapping its first row places the call that is
        // checked below.
        tap(home.getWindow().getDecorView().findViewById(R.id.select_list), 0);
        Intent call = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000002", call.getDataString());

        // A draft opens the edit screen with its attachments stored locally; a later status the read-only one.
        click(row(list, "Anna Brown").findViewById(R.id.click_view));
        Intent details = AppFlow.awaitNextActivity(home);
        assertEquals(LoanDetailsEditActivity.class.getName(), details.getComponent().getClassName());
        // The info extra carries the draft's finance id 1, and the model extra carries three
        // materials.
        assertEquals(1, new Gson().fromJson(details.getStringExtra("info"), FinanceInfo.FinanceItem.class).getFinanceId());
        assertEquals(3, new Gson().fromJson(details.getStringExtra("model"), MaterialInfo.class).getList().size());
        // Opening the draft stored its two attachments in Realm under financeId 1; the later loan
        // has one stored under financeId 2.
        Realm realm = Realm.getDefaultInstance();
        assertEquals(Arrays.asList("id-card.jpg", "licence.jpg"), titles(realm.where(Attachment.class).equalTo("financeId", 1L).findAll()));
        click(row(list, "Ben Carter").findViewById(R.id.click_view));
        details = AppFlow.awaitNextActivity(home);
        assertEquals(LoanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(Arrays.asList("id-card.jpg"), titles(realm.where(Attachment.class).equalTo("financeId", 2L).findAll()));
        // The Realm instance from getDefaultInstance is closed by the test that opened it.
        realm.close();
    }

    /**
     * Keeps the titles in the order the query returns them, which the assertions compare as lists.
     */
    private static List<String> titles(List<Attachment> attachments)
    {
        List<String> titles = new ArrayList<>();
        for (Attachment attachment : attachments) titles.add(attachment.getTitle());
        return titles;
    }

    @Test
    public void scrollingDownLoadsTheNextPage() throws Exception
    {
        // Talks to the stub server through the app's own Retrofit client, as the screens do.
        FinancerApi api = ApiClient.getRetrofit(home).create(FinancerApi.class);
        // Seven new loans on top of the four make eleven, more than the first page holds.
        for (int i = 0; i < 7; i++)
        {
            // An error code of 0 is checked for every creation, so a refused loan fails here and
            // not later as a short list.
            assertEquals(0, api.createFinance(0, "Ivy Jones " + i, "1390000001" + i, 0, 1, "Aster", 11, "Aster One", 111, "Aster One 1.5 Manual",
                    1, "North City Bank-New Car Easy Loan", 20, 10, 24, 1, "North Star Motors", 1, 1, 2).execute().body().getErrorCode());
        }
        // Refreshes so the list starts again from the first page, with the new loans in it.
        fragment.onRefresh();
        RecyclerView list = page.findViewById(R.id.rv_list);
        // Laying out the whole list binds its load-more row, which asks for page two.
        AppFlow.awaitServer(() -> assertEquals(11, names(list).size()));
        // The row that was last among the original four is still last, at index 10, so page two
        // was appended after page one.
        assertEquals("Anna Brown", names(list).get(10));
    }
}
