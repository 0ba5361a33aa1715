/*
 * Checks the plan list reached from the Home drawer. The content frame must hold the plan
 * fragment, and the first row must show May 2024's totals. Clicking that row must start the
 * overall details with the plan's id and month as extras. PlanFlow.planList does the login, the
 * drawer selection and the wait for the two rows.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.PlanDetailsAllActivity;
import com.zalvitro.financer.fragment.PlanTargetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J27: the plan list from the Home drawer, and a row opening the overall details. */
@RunWith(RobolectricTestRunner.class)
public class PlanListTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    @Test
    public void drawerPlansListsTheMonthsAndARowOpensTheOverallDetails() throws Exception
    {
        HomeActivity home = PlanFlow.planList();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlanTargetFragment);
        // Latest month first: May 2024's overall targets.
        View may = PlanFlow.row(home, R.id.rv_list, 0);
        // Totals are read as plain text, with no format string around them.
        assertEquals("10", PlanFlow.text(may, R.id.text_plan_order_target));
        assertEquals("6", PlanFlow.text(may, R.id.text_plan_return_target));
        may.findViewById(R.id.click_view).performClick();
        // The start is waited for, not read at once from the shadow.
        Intent next = AppFlow.awaitNextActivity(home);
        assertNotNull(next);
        assertEquals(PlanDetailsAllActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 would show the extra is missing; the May plan's id is 1.
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("2024-05", next.getStringExtra("time"));
    }
}
