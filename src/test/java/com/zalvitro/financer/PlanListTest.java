package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.PlanDetailsAllActivity;
import com.zalvitro.financer.fragment.PlanTargetFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        AppFlow.forgetStartedActivities();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.menu_company_plan, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof PlanTargetFragment);
        RecyclerView list = home.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(2, list.getAdapter().getItemCount()));
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Latest month first: November's overall targets.
        assertEquals("10", ((TextView) list.getChildAt(0).findViewById(R.id.text_plan_order_target)).getText().toString());
        assertEquals("6", ((TextView) list.getChildAt(0).findViewById(R.id.text_plan_return_target)).getText().toString());
        list.getChildAt(0).findViewById(R.id.click_view).performClick();
        Intent next = AppFlow.awaitNextActivity(home);
        assertNotNull(next);
        assertEquals(PlanDetailsAllActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id", 0));
        assertEquals("2026-11", next.getStringExtra("time"));
    }
}
