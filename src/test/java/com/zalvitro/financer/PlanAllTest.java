package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.PlanCreateAllActivity;
import com.zalvitro.financer.act.PlanDetailsAllActivity;
import com.zalvitro.financer.act.PlanEditAllActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J28: the overall plan, each city's targets, stored and shown in the overall details. */
@RunWith(RobolectricTestRunner.class)
public class PlanAllTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    private PlanCreateAllActivity openCreate() throws Exception
    {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        AppFlow.forgetStartedActivities();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_company_plan, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(2, list.getAdapter().getItemCount()));
        home.findViewById(R.id.fab).performClick();
        return PlanFlow.open(AppFlow.awaitNextActivity(home), PlanCreateAllActivity.class);
    }

    /** Types a city's targets on its edit screen and hands them back. */
    private void editCity(PlanCreateAllActivity create, int position, String order, String back, String archive)
    {
        PlanFlow.row(create, R.id.rv_list, position).findViewById(R.id.click_view).performClick();
        Intent toEdit = shadowOf(create).getNextStartedActivity();
        PlanEditAllActivity edit = PlanFlow.open(toEdit, PlanEditAllActivity.class);
        PlanFlow.type(edit, R.id.edit_plan_order_target, order);
        PlanFlow.type(edit, R.id.edit_plan_return_target, back);
        PlanFlow.type(edit, R.id.edit_plan_archive_target, archive);
        edit.findViewById(R.id.toolbar_save).performClick();
        PlanFlow.returnResult(edit, create, toEdit);
    }

    @Test
    public void eachCitysTargetsAreStoredAndShownInTheOverallDetails() throws Exception
    {
        PlanCreateAllActivity create = openCreate();
        editCity(create, 0, "7", "5", "3");
        editCity(create, 1, "4", "2", "1");
        create.findViewById(R.id.toolbar_confirm).performClick();
        PlanFlow.confirm(create);
        PlanDetailsAllActivity details = PlanFlow.open(AppFlow.awaitNextActivity(create), PlanDetailsAllActivity.class);

        RecyclerView list = details.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(3, list.getAdapter().getItemCount()));
        View north = PlanFlow.row(details, R.id.rv_list, 1);
        assertEquals("North City", PlanFlow.text(north, R.id.text_city));
        assertEquals(details.getString(R.string.text_analysis_order_num, 7), PlanFlow.text(north, R.id.text_order_count));
        assertEquals(details.getString(R.string.text_analysis_order_num, 5), PlanFlow.text(north, R.id.text_return_count));
        assertEquals("South City", PlanFlow.text(PlanFlow.row(details, R.id.rv_list, 2), R.id.text_city));
    }

    @Test
    public void aCityWithoutTargetsIsNamedAndNothingIsStored() throws Exception
    {
        PlanCreateAllActivity create = openCreate();
        editCity(create, 0, "7", "5", "3");
        create.findViewById(R.id.toolbar_confirm).performClick();
        assertEquals(create.getString(R.string.empty_create_all_city_plan, "South City"), PlanFlow.lastToast());
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
