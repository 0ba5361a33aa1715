/*
 * Robolectric tests of the admin's city operations. Each test resets the stub server, logs in,
 * opens the city view from the Home drawer, and checks its rows and the screens started from them.
 * The static helpers build on each other: cityTab returns a Home activity with its four rows
 * loaded, northCity clicks the second row and opens the screen that click started, and status and
 * select read and drive that screen's cards. Started activities are forgotten before a click, so
 * the next started intent is the one that click produced.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.act.CityAnalysisDetailsActivity;
import com.zalvitro.financer.act.CityManagerActivity;
import com.zalvitro.financer.act.CityManagerDetailsActivity;
import com.zalvitro.financer.act.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J35: the cities' figures on the Home city tab, one city's status cards by month and day, the way on to the drill-down and to the groups and review menu. */
@RunWith(RobolectricTestRunner.class)
public class CityOperationsTest
{
    /**
     * Runs before every test so the figures asserted below start from the same server data,
     * whatever an earlier test changed.
     */
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    /** Logs in as admin and opens the city operations from the Home drawer: the deadline header, two cities and the footer. */
    static HomeActivity cityTab() throws Exception
    {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        // Drops the intents that login and Home setup started, so the next started activity read
        // later comes only from the drawer and row clicks.
        AppFlow.forgetStartedActivities();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_city_manager, 0);
        // The drawer action is posted to the main looper; idling runs it and anything it queued
        // before the rows are awaited.
        shadowOf(Looper.getMainLooper()).idle();
        // Four rows: the deadline header at position 0, the two cities at 1 and 2, and the footer
        // at 3.
        PlanFlow.awaitRows(home, 4);
        return home;
    }

    /** The city screen of North City, opened from its row of the city tab, on its month view of May 2024. */
    static CityManagerDetailsActivity northCity() throws Exception
    {
        HomeActivity home = cityTab();
        // Position 1 is the first city; the click returns the intent it started, which carries the
        // tab's deadline on to the city screen.
        Intent next = PlanFlow.click(home, 1);
        assertEquals("2024-05-10", next.getStringExtra("deadline"));
        CityManagerDetailsActivity city = PlanFlow.open(next, CityManagerDetailsActivity.class);
        // The status is filled in only when the server answers, so it is polled; the card selected
        // at first shows Visiting.
        AppFlow.awaitServer(() -> assertEquals("Visiting", status(city)));
        return city;
    }

    /**
     * Reads a view's text by id; an id that is not a TextView fails with a ClassCastException.
     */
    static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The status of the panel under the cards (each card shows its own status too). */
    static String status(CityManagerDetailsActivity city)
    {
        // The panel is a sibling of the chart: the child that is not the cover flow yet holds a
        // text_status view, which skips the status views inside the cards.
        android.view.ViewGroup panel = (android.view.ViewGroup) city.findViewById(R.id.line_chart).getParent();
        for (int i = 0; i < panel.getChildCount(); i++)
        {
            View child = panel.getChildAt(i);
            if (child.getId() != R.id.fancy_cover_flow && child.findViewById(R.id.text_status) != null) return text(child, R.id.text_status);
        }
        // Reached only when no sibling qualifies, so a changed layout fails the test instead of
        // silently reading a card's status.
        throw new AssertionError("no status panel");
    }

    /** Swipes the cover flow to a card: the flow reports the card selected to its listener. */
    static void select(android.widget.Gallery cards, int position)
    {
        // Idles first so the gallery has its adapter and listener, then calls the listener
        // directly with a null view and the position also as the id, so the listener must not
        // depend on the view argument.
        shadowOf(Looper.getMainLooper()).idle();
        cards.getOnItemSelectedListener().onItemSelected(cards, null, position, position);
    }

    @Test
    public void theCityTabShowsEachCitysFiguresAndACityItsStatusCardsByMonthAndDay() throws Exception
    {
        HomeActivity home = cityTab();
        // Row 0 is the header; the expected text is built from the same string resource with the
        // deadline's year, month and day.
        assertEquals(home.getString(R.string.text_city_deadline, "2024", "05", "10"), text(PlanFlow.row(home, R.id.rv_list, 0), R.id.text_deadline));
        View north = PlanFlow.row(home, R.id.rv_list, 1), south = PlanFlow.row(home, R.id.rv_list, 2);
        assertEquals("North City", text(north, R.id.text_city));
        assertEquals(home.getString(R.string.text_employee_count, 6), text(north, R.id.text_employee_count));
        assertEquals("6", text(north, R.id.text_order_count));
        assertEquals("2", text(north, R.id.text_pass_count));
        assertEquals("33%", text(north, R.id.text_finishRate));
        assertEquals("South City", text(south, R.id.text_city));
        assertEquals("2", text(south, R.id.text_pass_count));
        assertEquals("100%", text(south, R.id.text_finishRate));

        // northCity starts from cityTab again; forgetting the first Home's intents keeps its click
        // from being taken for the second one's.
        AppFlow.forgetStartedActivities();
        CityManagerDetailsActivity city = northCity();
        // The cards are the suppliers' stages: North City's loans of May went through a signing
        // (used cars) and a cooperating supplier (new cars).
        android.widget.Gallery cards = city.findViewById(R.id.fancy_cover_flow);
        // Three cards. Selecting card 2 and then card 1 shows that each card switches both the
        // status panel and the car counts: new cars under card 2, used cars under card 1.
        assertEquals(3, cards.getAdapter().getCount());
        select(cards, 2);
        assertEquals("Cooperating", status(city));
        assertEquals("4", text(city, R.id.text_new_car_count));
        assertEquals("0", text(city, R.id.text_old_car_count));
        select(cards, 1);
        assertEquals("0", text(city, R.id.text_new_car_count));
        assertEquals("2", text(city, R.id.text_old_car_count));

        // The day view counts the deadline's day: no North City loan then.
        city.findViewById(R.id.menu_day).performClick();
        // Switching to the day view reloads the counts from the server, so the count is polled
        // until it settles.
        AppFlow.awaitServer(() -> assertEquals("0", text(city, R.id.text_old_car_count)));

        city.findViewById(R.id.btn_city_detail).performClick();
        Intent details = shadowOf(city).getNextStartedActivity();
        assertEquals(CityAnalysisDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The drill-down intent carries the city id 1, the deadline day as its time and a status
        // value read from the screen's state after the day view.
        assertEquals(1, details.getIntExtra("cityId", 0));
        assertEquals("2024-05-10", details.getStringExtra("time"));
        assertEquals(2, details.getIntExtra("status", 0));
    }

    @Test
    public void theToolbarButtonOfTheCityTabOpensTheGroupsAndReviewMenu() throws Exception
    {
        HomeActivity home = cityTab();
        // The toolbar's custom view acts as the button; the started intent is awaited, and opening
        // it as CityManagerActivity is the check.
        home.findViewById(R.id.toolbar_custom).performClick();
        PlanFlow.open(AppFlow.awaitNextActivity(home), CityManagerActivity.class);
    }
}
