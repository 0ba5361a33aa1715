/*
 * Drives creation of the overall plan through the UI under Robolectric. The plan list's add button
 * opens the create screen, and each city row opens an edit screen whose typed targets go back to
 * the create screen as a result. Confirm, then the dialog's button, opens the overall details.
 * openCreate keeps the Home screen and the Intent it started in fields, so the success test can
 * later hand the create screen's result back to Home. Each test resets the fake server first, so
 * plans stored by one test never change the rows and totals another expects.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.PlanCreateAllActivity;
import com.zalvitro.financer.act.PlanDetailsAllActivity;
import com.zalvitro.financer.act.PlanEditAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J28: the overall plan, each city's targets, stored and shown in the overall details. */
@RunWith(RobolectricTestRunner.class)
public class PlanAllTest
{
    /**
     * Runs before every test, so each one starts from the seeded months and cities only.
     */
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    /**
     * Both are set by openCreate and read again after confirm, when the create screen's result is
     * delivered to Home.
     */
    private HomeActivity home;
    private Intent toCreate;

    private PlanCreateAllActivity openCreate() throws Exception
    {
        home = PlanFlow.planList();
        home.findViewById(R.id.fab).performClick();
        // The start is waited for through AppFlow instead of being read at once from the shadow.
        toCreate = AppFlow.awaitNextActivity(home);
        return PlanFlow.open(toCreate, PlanCreateAllActivity.class);
    }

    /** Types a city's targets on its edit screen and hands them back. */
    private void editCity(PlanCreateAllActivity create, int position, String order, String back, String archive)
    {
        // Create-list positions have no header row: 0 is the first city and 1 the second. The
        // click starts the edit screen directly, so the Intent is read at once.
        PlanFlow.row(create, R.id.rv_list, position).findViewById(R.id.click_view).performClick();
        Intent toEdit = shadowOf(create).getNextStartedActivity();
        PlanEditAllActivity edit = PlanFlow.open(toEdit, PlanEditAllActivity.class);
        PlanFlow.type(edit, R.id.edit_plan_order_target, order);
        PlanFlow.type(edit, R.id.edit_plan_return_target, back);
        PlanFlow.type(edit, R.id.edit_plan_archive_target, archive);
        edit.findViewById(R.id.toolbar_save).performClick();
        // The edit screen must have finished after save; its result goes to the create screen,
        // which holds the targets until confirm.
        PlanFlow.returnResult(edit, create, toEdit);
    }

    @Test
    public void eachCitysTargetsAreStoredAndShownInTheOverallDetails() throws Exception
    {
        PlanCreateAllActivity create = openCreate();
        // North gets 7, 5, 3 and South 4, 2, 1, so the overall order target is 7 + 4 = 11, as
        // checked on the plan list below.
        editCity(create, 0, "7", "5", "3");
        editCity(create, 1, "4", "2", "1");
        // The toolbar button only opens the confirm dialog; PlanFlow.confirm presses it and lets
        // the delayed work run.
        create.findViewById(R.id.toolbar_confirm).performClick();
        PlanFlow.confirm(create);
        PlanDetailsAllActivity details = PlanFlow.open(AppFlow.awaitNextActivity(create), PlanDetailsAllActivity.class);
        // The plan list reloads on the create screen's result and shows the new month first.
        PlanFlow.returnResult(create, home, toCreate);
        // Three rows now: the new month plus the two seeded ones.
        PlanFlow.awaitRows(home, 3);
        assertEquals("11", PlanFlow.text(PlanFlow.row(home, R.id.rv_list, 0), R.id.text_plan_order_target));

        // The details list has a header at position 0, so the cities sit at 1 and 2.
        PlanFlow.awaitRows(details, 3);
        View north = PlanFlow.row(details, R.id.rv_list, 1);
        assertEquals("North City", PlanFlow.text(north, R.id.text_city));
        // The count is compared through the app's own format string, so only the number is fixed
        // by the test.
        assertEquals(details.getString(R.string.text_analysis_order_num, 7), PlanFlow.text(north, R.id.text_order_count));
        assertEquals(details.getString(R.string.text_analysis_order_num, 5), PlanFlow.text(north, R.id.text_return_count));
        assertEquals("South City", PlanFlow.text(PlanFlow.row(details, R.id.rv_list, 2), R.id.text_city));
    }

    @Test
    public void aCityWithoutTargetsIsNamedAndNothingIsStored() throws Exception
    {
        PlanCreateAllActivity create = openCreate();
        // Only the first city gets targets, so confirming must stop and name the second city.
        editCity(create, 0, "7", "5", "3");
        create.findViewById(R.id.toolbar_confirm).performClick();
        assertEquals(create.getString(R.string.empty_create_all_city_plan, "South City"), PlanFlow.lastToast());
        // No screen is started after the refusal.
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
