/*
 * Tests allocating a city's used-car targets to its departments. openCreate walks from the overall
 * details to the city details and its used-car row, which opens the business create screen.
 * allocate edits the single department row and hands the result back. The success test confirms
 * and checks the business details. The refusal test checks that a department sum differing from
 * the city target gives a toast naming that target and the value required.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zalvitro.financer.act.PlanCreateBusinessActivity;
import com.zalvitro.financer.act.PlanDetailsBusinessActivity;
import com.zalvitro.financer.act.PlanDetailsCityActivity;
import com.zalvitro.financer.act.PlanEditBusinessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J30: the used-car targets of North City in May 2024, not split yet, allocated to the city's departments. */
@RunWith(RobolectricTestRunner.class)
public class PlanBusinessTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    /** From the overall details to the city details and the used cars' row, which opens the create screen. */
    private PlanCreateBusinessActivity openCreate() throws Exception
    {
        // Row 1 of the overall details is the first city. Its details hold a header and two
        // car-type rows.
        PlanDetailsCityActivity city = PlanFlow.open(PlanFlow.click(PlanFlow.overallDetails(), 1), PlanDetailsCityActivity.class);
        PlanFlow.awaitRows(city, 3);
        // Row 2 of the city details is the used-car row, whose click opens the create screen.
        PlanCreateBusinessActivity create = PlanFlow.open(PlanFlow.click(city, 2), PlanCreateBusinessActivity.class);
        // Two rows: a header and the city's one department.
        PlanFlow.awaitRows(create, 2);
        return create;
    }

    private static void allocate(PlanCreateBusinessActivity create, String order, String back, String archive)
    {
        // Position 1 is the department row, since position 0 is the header.
        Intent toEdit = PlanFlow.click(create, 1);
        PlanEditBusinessActivity edit = PlanFlow.open(toEdit, PlanEditBusinessActivity.class);
        PlanFlow.type(edit, R.id.edit_plan_order_target, order);
        PlanFlow.type(edit, R.id.edit_plan_return_target, back);
        PlanFlow.type(edit, R.id.edit_plan_archive_target, archive);
        edit.findViewById(R.id.toolbar_save).performClick();
        PlanFlow.returnResult(edit, create, toEdit);
    }

    @Test
    public void departmentTargetsAreStoredAndShownInTheBusinessDetails() throws Exception
    {
        PlanCreateBusinessActivity create = openCreate();
        View department = PlanFlow.row(create, R.id.rv_list, 1);
        assertEquals("North Sales", PlanFlow.text(department, R.id.text_group_name));
        // The leader line is built with the app's format string, so the test fixes only the seeded
        // leader name.
        assertEquals(create.getString(R.string.text_plan_leader_name, "Lee Leader"), PlanFlow.text(department, R.id.text_leader_name));
        // 2, 1, 1 equals the used-car targets: the refusal test shows the archive target is 1.
        allocate(create, "2", "1", "1");
        create.findViewById(R.id.toolbar_confirm).performClick();
        PlanFlow.confirm(create);
        PlanDetailsBusinessActivity details = PlanFlow.open(AppFlow.awaitNextActivity(create), PlanDetailsBusinessActivity.class);

        // Header plus the one department row.
        PlanFlow.awaitRows(details, 2);
        View row = PlanFlow.row(details, R.id.rv_list, 1);
        assertEquals("North Sales", PlanFlow.text(row, R.id.text_department_name));
        assertEquals(details.getString(R.string.text_analysis_order_num, 2), PlanFlow.text(row, R.id.text_order_count));
        assertEquals(details.getString(R.string.text_analysis_order_num, 1), PlanFlow.text(row, R.id.text_archive_count));
    }

    @Test
    public void departmentSumsNotEqualToTheTargetsAreRefused() throws Exception
    {
        PlanCreateBusinessActivity create = openCreate();
        // Only the archive sum falls short, 0 against 1, so the toast names the archive target and
        // the value 1.
        allocate(create, "2", "1", "0");
        create.findViewById(R.id.toolbar_confirm).performClick();
        assertEquals(create.getString(R.string.hint_plan_num_total_warning, create.getString(R.string.text_plan_archive_target), 1), PlanFlow.lastToast());
        // No details screen is started after the refusal.
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
