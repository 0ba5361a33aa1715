/*
 * Tests splitting a city's monthly targets into new-car and used-car parts. openEdit logs in as
 * admin and starts the city create screen with the extras the plan list would set for the seeded
 * plan. It then presses the split button to reach the edit screen. typeTargets fills the six
 * fields in a fixed order. The success test confirms and checks both the city details and the edit
 * screen's result code. The refusal test checks two toasts in turn, first a sum mismatch and then
 * an empty field, with no screen started.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zalvitro.financer.act.PlanCreateCityActivity;
import com.zalvitro.financer.act.PlanDetailsCityActivity;
import com.zalvitro.financer.act.PlanEditCityActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J29: a city's targets split into new and used cars. The plan list opens the create screen only in the city
 * manager's branch, which uid 1 never takes, so the test starts it with the Intent that branch builds for
 * the seeded April 2024 plan of North City (id 13, targets 5, 3, 2).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanCityTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    private PlanEditCityActivity openEdit() throws Exception
    {
        AppFlow.logIn("admin", "admin123");
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), PlanCreateCityActivity.class);
        // The order, return and archive extras 5, 3, 2 are the totals the edit screen checks the
        // new and used parts against; the refusal test's expected 5 shows this for orders.
        fromList.putExtra("id", 13);
        fromList.putExtra("time", "2024-04");
        fromList.putExtra("title", "North City");
        fromList.putExtra("orderNum", 5);
        fromList.putExtra("returnNum", 3);
        fromList.putExtra("archiveNum", 2);
        PlanCreateCityActivity create = PlanFlow.open(fromList, PlanCreateCityActivity.class);
        // The split button starts the edit screen directly, so its Intent is read at once, without
        // waiting.
        create.findViewById(R.id.toolbar_unweave).performClick();
        return PlanFlow.open(shadowOf(create).getNextStartedActivity(), PlanEditCityActivity.class);
    }

    private static void typeTargets(PlanEditCityActivity edit, String... numbers)
    {
        // The id order gives the varargs their meaning: new order, return and archive, then used
        // order, return and archive. Callers must pass at least six values, and any extra ones are
        // ignored.
        int[] ids = {R.id.edit_plan_order_target_new, R.id.edit_plan_return_target_new, R.id.edit_plan_archive_target_new,
                R.id.edit_plan_order_target_old, R.id.edit_plan_return_target_old, R.id.edit_plan_archive_target_old};
        for (int i = 0; i < ids.length; i++) PlanFlow.type(edit, ids[i], numbers[i]);
    }

    @Test
    public void newAndUsedCarTargetsAreStoredAndShownInTheCityDetails() throws Exception
    {
        PlanEditCityActivity edit = openEdit();
        // New 3, 2, 1 plus used 2, 1, 1 gives 5, 3, 2, the seeded city totals, so confirm is
        // accepted.
        typeTargets(edit, "3", "2", "1", "2", "1", "1");
        edit.findViewById(R.id.toolbar_confirm).performClick();
        PlanFlow.confirm(edit);
        PlanDetailsCityActivity details = PlanFlow.open(AppFlow.awaitNextActivity(edit), PlanDetailsCityActivity.class);
        // After a successful confirm, the edit screen has set result code 1234 for the screen that
        // started it.
        assertEquals(1234, shadowOf(edit).getResultCode());

        RecyclerView list = details.findViewById(R.id.rv_list);
        // Waits for the header plus the new-car and used-car rows, the same check
        // PlanFlow.awaitRows makes.
        AppFlow.awaitServer(() -> assertEquals(3, list.getAdapter().getItemCount()));
        View newCars = PlanFlow.row(details, R.id.rv_list, 1);
        assertEquals(details.getString(R.string.text_plan_car_type_new), PlanFlow.text(newCars, R.id.text_car_type));
        assertEquals(details.getString(R.string.text_analysis_order_num, 3), PlanFlow.text(newCars, R.id.text_order_count));
        View usedCars = PlanFlow.row(details, R.id.rv_list, 2);
        assertEquals(details.getString(R.string.text_plan_car_type_old), PlanFlow.text(usedCars, R.id.text_car_type));
        assertEquals(details.getString(R.string.text_analysis_order_num, 2), PlanFlow.text(usedCars, R.id.text_order_count));
    }

    @Test
    public void newAndUsedNotAddingUpToTheTotalIsRefused() throws Exception
    {
        PlanEditCityActivity edit = openEdit();
        // Typing over a target replaces it: 4 of the total 5 is taken.
        EditText order = edit.findViewById(R.id.edit_plan_order_target_new);
        order.setText("3");
        // Replacing the first character must leave only the new digit, so the field reads 4, not
        // 34 or 43.
        order.getText().replace(0, 1, "4");
        assertEquals("4", order.getText().toString());
        // New order 3 plus used order 1 is 4, short of the total 5, so the toast names the order
        // target and 5.
        typeTargets(edit, "3", "2", "1", "1", "1", "1");
        edit.findViewById(R.id.toolbar_confirm).performClick();
        assertEquals(edit.getString(R.string.hint_plan_num_total_warning, edit.getString(R.string.text_plan_order_target), 5), PlanFlow.lastToast());
        // The sums now fit except for the blank used archive field, and the empty-field toast
        // names the used car type and the archive target.
        typeTargets(edit, "3", "2", "1", "2", "1", "");
        edit.findViewById(R.id.toolbar_confirm).performClick();
        assertEquals(edit.getString(R.string.empty_create_plan, edit.getString(R.string.text_plan_car_type_old),
                edit.getString(R.string.text_plan_archive_target)), PlanFlow.lastToast());
        // Neither refused confirm started a screen.
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
