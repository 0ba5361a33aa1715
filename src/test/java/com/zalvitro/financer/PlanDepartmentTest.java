/*
 * Tests a responsible staff member allocating a department's targets to its employees. openCreate
 * logs in as that member and starts the department create screen with the extras the plan list
 * builds for the seeded plan. Unlike the city and overall create screens, these extras include a
 * department id. The success test gives the whole 4, 2, 2 target to the one employee, returns the
 * edit result, confirms and checks the department details. The other test leaves the return target
 * blank and expects the edit screen to stay open, with a toast naming the employee and that
 * target.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;

import com.zalvitro.financer.act.PlanCreateDepartmentActivity;
import com.zalvitro.financer.act.PlanDetailsDepartmentActivity;
import com.zalvitro.financer.act.PlanEditDepartmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J31: a department's targets allocated to its employees. The plan list opens the create screen only in the
 * responsible staff member's branch, which uid 1 never takes, so the test logs in as south01 (responsible of
 * South Sales) and starts it with the Intent that branch builds for the seeded May 2024 plan of South Sales
 * (id 11, targets 4, 2, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDepartmentTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    private PlanCreateDepartmentActivity openCreate() throws Exception
    {
        // Logging in as the department's responsible member instead of admin is what lets this
        // screen's branch apply.
        AppFlow.logIn("south01", "south123");
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), PlanCreateDepartmentActivity.class);
        fromList.putExtra("id", 11);
        fromList.putExtra("time", "2024-05");
        fromList.putExtra("title", "South Sales");
        fromList.putExtra("departmentId", 3);
        fromList.putExtra("orderNum", 4);
        fromList.putExtra("returnNum", 2);
        fromList.putExtra("archiveNum", 2);
        PlanCreateDepartmentActivity create = PlanFlow.open(fromList, PlanCreateDepartmentActivity.class);
        // Header plus the department's one employee row.
        PlanFlow.awaitRows(create, 2);
        return create;
    }

    @Test
    public void employeeTargetsAreStoredAndShownInTheDepartmentDetails() throws Exception
    {
        PlanCreateDepartmentActivity create = openCreate();
        assertEquals("Omar South", PlanFlow.text(PlanFlow.row(create, R.id.rv_list, 1), R.id.text_name));
        // Row 1 is the employee, below the header; the click starts the edit screen directly.
        Intent toEdit = PlanFlow.click(create, 1);
        PlanEditDepartmentActivity edit = PlanFlow.open(toEdit, PlanEditDepartmentActivity.class);
        // The single employee takes the full department targets 4, 2, 2, so the sums match on
        // confirm.
        PlanFlow.type(edit, R.id.edit_plan_order_target, "4");
        PlanFlow.type(edit, R.id.edit_plan_return_target, "2");
        PlanFlow.type(edit, R.id.edit_plan_archive_target, "2");
        edit.findViewById(R.id.toolbar_save).performClick();
        // The edit screen must have finished; its result carries the targets back to the create
        // screen.
        PlanFlow.returnResult(edit, create, toEdit);
        create.findViewById(R.id.toolbar_confirm).performClick();
        PlanFlow.confirm(create);
        PlanDetailsDepartmentActivity details = PlanFlow.open(AppFlow.awaitNextActivity(create), PlanDetailsDepartmentActivity.class);

        // Header plus the one employee row.
        PlanFlow.awaitRows(details, 2);
        View row = PlanFlow.row(details, R.id.rv_list, 1);
        assertEquals("Omar South", PlanFlow.text(row, R.id.text_name));
        // Counts go through the app's format string, so only the numbers 4 and 2 are fixed here.
        assertEquals(details.getString(R.string.text_analysis_order_num, 4), PlanFlow.text(row, R.id.text_order_count));
        assertEquals(details.getString(R.string.text_analysis_order_num, 2), PlanFlow.text(row, R.id.text_return_count));
    }

    @Test
    public void anEmptyTargetIsNamedAndNothingIsHandedBack() throws Exception
    {
        PlanEditDepartmentActivity edit = PlanFlow.open(PlanFlow.click(openCreate(), 1), PlanEditDepartmentActivity.class);
        PlanFlow.type(edit, R.id.edit_plan_order_target, "4");
        // The return target is left blank while order and archive are filled, so only that field
        // is empty.
        PlanFlow.type(edit, R.id.edit_plan_archive_target, "2");
        edit.findViewById(R.id.toolbar_save).performClick();
        assertEquals(edit.getString(R.string.empty_create_plan, "Omar South", edit.getString(R.string.text_plan_return_target)), PlanFlow.lastToast());
        // The refused save leaves the edit screen open, so no result is set for the create screen.
        assertFalse(edit.isFinishing());
    }
}
