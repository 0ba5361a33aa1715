/*
 * Covers a sales member committing their assigned targets and an admin then viewing them. The
 * first half logs in as the member, starts the personal create screen with the extras the plan
 * list builds, and confirms. It then checks the personal details list and the three summary pages,
 * including a refresh after the stored plan is changed directly on the fake server. The second
 * half walks as admin from the overall details through the city, business and department details
 * to the committed plan's row. There it checks the row's tag, its progress and the Intent the row
 * starts.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zalvitro.financer.act.PlanCreatePersonalActivity;
import com.zalvitro.financer.act.PlanDetailsBusinessActivity;
import com.zalvitro.financer.act.PlanDetailsCityActivity;
import com.zalvitro.financer.act.PlanDetailsDepartmentActivity;
import com.zalvitro.financer.act.PlanDetailsPersonalActivity;
import com.zalvitro.financer.custom.NumberTopProgressBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J32: a sales member commits the targets assigned to them. The plan list opens the create screen only in the
 * sales member's branch, which uid 1 never takes, so the test logs in as sales01 and starts it with the Intent
 * that branch builds for the seeded May 2024 plan of sales01 (id 7, targets 2, 2, 1). The committed plan then
 * opens from the department details' row, which admin reaches from the overall details.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanPersonalTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    @Test
    public void theAssignedTargetsAreCommittedAndShownInThePersonalDetails() throws Exception
    {
        AppFlow.logIn("sales01", "sales123");
        Intent fromList = new Intent(RuntimeEnvironment.getApplication(), PlanCreatePersonalActivity.class);
        fromList.putExtra("id", 7);
        fromList.putExtra("time", "2024-05");
        // The title is the app's own string for the member's own plan, not a person's name.
        fromList.putExtra("title", RuntimeEnvironment.getApplication().getString(R.string.text_plan_me));
        fromList.putExtra("orderNum", 2);
        fromList.putExtra("returnNum", 2);
        fromList.putExtra("archiveNum", 1);
        PlanCreatePersonalActivity create = PlanFlow.open(fromList, PlanCreatePersonalActivity.class);
        // This screen confirms through text_confirm, not through the toolbar button the other
        // create screens use.
        create.findViewById(R.id.text_confirm).performClick();
        PlanFlow.confirm(create);
        PlanDetailsPersonalActivity details = PlanFlow.open(AppFlow.awaitNextActivity(create), PlanDetailsPersonalActivity.class);

        // The colleague's plan beside the own one, and the own targets on the three summary pages.
        PlanFlow.awaitRows(details, 2);
        assertEquals("Tina Trader", PlanFlow.text(PlanFlow.row(details, R.id.rv_list, 1), R.id.text_name));
        ViewPager pages = details.findViewById(R.id.view_pager);
        assertEquals(3, pages.getAdapter().getCount());
        // Jumps without animation to the third page, whose count must read the archive target 1.
        pages.setCurrentItem(2, false);
        AppFlow.awaitServer(() -> assertEquals(details.getString(R.string.text_archive_count) + "：1",
                PlanFlow.text(pages.getChildAt(pages.getChildCount() - 1), R.id.text_count)));
        // Pulled down after the target changed on the server, the summary page shows the new one.
        for (com.google.gson.JsonElement plan : AppFlow.server().stored("plans"))
        {
            // The stored plan is changed in place, so the next request sees it. Only
            // personal-level plans change, and the 3 expected after refresh shows that
            // pigeonhole_num feeds the archive count.
            if (plan.getAsJsonObject().get("level").getAsString().equals("personal")) plan.getAsJsonObject().addProperty("pigeonhole_num", 3);
        }
        // Called directly, as a pull-down would, to reload from the server.
        details.onRefresh();
        AppFlow.awaitServer(() -> {
            java.util.List<String> shown = new java.util.ArrayList<>();
            // Collects every page's text, so the check does not rely on which child holds the
            // archive page; the list doubles as the failure message.
            for (int i = 0; i < pages.getChildCount(); i++) shown.add(PlanFlow.text(pages.getChildAt(i), R.id.text_count));
            assertTrue(shown.toString(), shown.contains(details.getString(R.string.text_archive_count) + "：3"));
        });

        // Admin sees the committed plan in the department details: no tag, and the row opens it.
        PlanDetailsCityActivity city = PlanFlow.open(PlanFlow.click(PlanFlow.overallDetails(), 1), PlanDetailsCityActivity.class);
        PlanFlow.awaitRows(city, 3);
        PlanDetailsBusinessActivity business = PlanFlow.open(PlanFlow.click(city, 1), PlanDetailsBusinessActivity.class);
        PlanFlow.awaitRows(business, 2);
        PlanDetailsDepartmentActivity department = PlanFlow.open(PlanFlow.click(business, 1), PlanDetailsDepartmentActivity.class);
        // Header plus the two employee rows.
        PlanFlow.awaitRows(department, 3);
        View own = PlanFlow.row(department, R.id.rv_list, 1);
        assertEquals("Sam Sales", PlanFlow.text(own, R.id.text_name));
        // The tag is hidden but still takes its space in the row.
        assertEquals(View.INVISIBLE, own.findViewById(R.id.img_plan_confirm_tag).getVisibility());
        // Achieved from the stored loans: of sales01's two May loans one is past its draft, so 1 of 2 orders.
        assertEquals(50, ((NumberTopProgressBar) own.findViewById(R.id.progress_order)).getProgress());
        Intent toPersonal = PlanFlow.click(department, 1);
        // The row starts the personal details with the committed plan's id, 7, the same id the
        // create screen was given.
        assertEquals(7, toPersonal.getIntExtra("id", 0));
        PlanFlow.open(toPersonal, PlanDetailsPersonalActivity.class);
    }
}
