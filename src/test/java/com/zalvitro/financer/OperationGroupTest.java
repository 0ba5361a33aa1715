/*
 * Drives the city operation groups from the city tab: the group list, a group's details, its
 * members, and the edit form that renames a group and picks its members and leader. Each test
 * starts from a reset stub server and reaches the groups screen through groups(). Screens are
 * opened one by one with PlanFlow.open. Each picker's result is handed back to the screen that
 * started it, because activities built separately here do not exchange results. Saves are checked
 * in the stub server's stored departments and staff records and by the SyncService start they
 * trigger; refusals are checked by the toast shown and by nothing being stored or started.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalvitro.financer.act.CityManagerActivity;
import com.zalvitro.financer.act.CityManagerGroupActivity;
import com.zalvitro.financer.act.CityManagerGroupDetailsActivity;
import com.zalvitro.financer.act.CityManagerGroupEditActivity;
import com.zalvitro.financer.act.CityManagerGroupLeaderActivity;
import com.zalvitro.financer.act.CityManagerGroupMemberActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.service.SyncService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** J37: the city's operation groups, a group's members, editing its name and leader, and the mistakes the form refuses. */
@RunWith(RobolectricTestRunner.class)
public class OperationGroupTest
{
    @Before
    public void resetServer() throws Exception
    {
        // The server is reset first, since the tests rename and create groups and move staff
        // between them.
        AppFlow.server().reset();
    }

    /** The groups of North City, reached from the city tab's toolbar button and the menu: North Sales, led by Lee. */
    static CityManagerGroupActivity groups() throws Exception
    {
        // From the city tab the path is the toolbar button, then the city menu, then its groups
        // button; each next screen is opened from the Intent the previous one started.
        HomeActivity home = CityOperationsTest.cityTab();
        home.findViewById(R.id.toolbar_custom).performClick();
        CityManagerActivity menu = PlanFlow.open(AppFlow.awaitNextActivity(home), CityManagerActivity.class);
        menu.findViewById(R.id.btn_city_manager_group).performClick();
        CityManagerGroupActivity groups = PlanFlow.open(AppFlow.awaitNextActivity(menu), CityManagerGroupActivity.class);
        // Two rows are expected at the start; the wait ends once the first row's click view is
        // bound, so PlanFlow.click can tap it.
        PlanFlow.awaitRows(groups, 2);
        AppFlow.awaitServer(() -> assertNotNull(PlanFlow.row(groups, R.id.rv_list, 0).findViewById(R.id.click_view)));
        return groups;
    }

    static JsonObject staff(int uid) throws Exception
    {
        // Scans the stored staff records by uid in order; an unknown uid fails the test.
        for (com.google.gson.JsonElement member : AppFlow.server().stored("staff"))
        {
            if (member.getAsJsonObject().get("uid").getAsInt() == uid) return member.getAsJsonObject();
        }
        throw new AssertionError("no staff " + uid);
    }

    @Test
    public void aGroupShowsItsMembersAndSavingANewNameAndLeaderIsStoredAndSynced() throws Exception
    {
        CityManagerGroupActivity groups = groups();
        // Row 0 shows the group's name and, through the text_item_group_leader format, its leader.
        assertEquals("North Sales", CityOperationsTest.text(PlanFlow.row(groups, R.id.rv_list, 0), R.id.text_name));
        assertEquals(groups.getString(R.string.text_item_group_leader, "Lee Leader"), CityOperationsTest.text(PlanFlow.row(groups, R.id.rv_list, 0), R.id.text_leader));

        CityManagerGroupDetailsActivity group = PlanFlow.open(PlanFlow.click(groups, 0), CityManagerGroupDetailsActivity.class);
        group.findViewById(R.id.btn_member).performClick();
        // The members screen is the leader picker class, and it lists the group's four members.
        CityManagerGroupLeaderActivity members = PlanFlow.open(shadowOf(group).getNextStartedActivity(), CityManagerGroupLeaderActivity.class);
        assertEquals(Arrays.asList("Sam Sales", "Tina Trader", "Lee Leader", "Nina Newcomer"), LoanListTest.names(members.findViewById(R.id.rv_list)));

        // The edit form is opened from the details screen's toolbar; the name is replaced before
        // the leader is picked.
        group.findViewById(R.id.toolbar_edit).performClick();
        CityManagerGroupEditActivity edit = PlanFlow.open(shadowOf(group).getNextStartedActivity(), CityManagerGroupEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_city_group_name)).setText("North Sales Team");
        edit.findViewById(R.id.btn_leader).performClick();
        Intent toLeader = shadowOf(edit).getNextStartedActivity();
        // The leader picker is opened from the Intent the edit screen started, which is kept so
        // the result can be matched to it.
        CityManagerGroupLeaderActivity leader = PlanFlow.open(toLeader, CityManagerGroupLeaderActivity.class);
        LoanListTest.row(leader.findViewById(R.id.rv_list), "Sam Sales").findViewById(R.id.click_view).performClick();
        leader.findViewById(R.id.toolbar_save).performClick();
        // The picker's code and data are handed back by hand, and the edit screen then shows the
        // new leader.
        shadowOf(edit).receiveResult(toLeader, shadowOf(leader).getResultCode(), shadowOf(leader).getResultIntent());
        assertEquals("Sam Sales", CityOperationsTest.text(edit, R.id.text_city_group_leader));

        // Saving stores the new name and leader; the awaited result code shows that the save has
        // finished.
        edit.findViewById(R.id.toolbar_save).performClick();
        AppFlow.awaitServer(() -> assertEquals(1234, shadowOf(edit).getResultCode()));
        assertEquals("North Sales Team", AppFlow.server().stored("departments").get(1).getAsJsonObject().get("name").getAsString());
        // The new leader (uid 2) is marked responsible, and the former one (uid 4) no longer is.
        assertEquals(1, staff(2).get("is_responsible").getAsInt());
        assertEquals(0, staff(4).get("is_responsible").getAsInt());
        // getNextStartedService takes the next recorded service start, which must be the sync
        // service started by the save.
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(2, sync.getIntExtra("type", 0));
    }

    /** Picks the named people in the member or leader picker the edit screen started, saves, and hands the pick back. */
    static void pick(CityManagerGroupEditActivity edit, int button, Class<? extends android.app.Activity> picker, String... names)
    {
        // Names are clicked in the order given, each in its own row, before the picker saves;
        // PlanFlow.returnResult then passes the picker's result to edit.
        edit.findViewById(button).performClick();
        Intent started = shadowOf(edit).getNextStartedActivity();
        android.app.Activity chooser = PlanFlow.open(started, picker);
        for (String name : names) LoanListTest.row(chooser.findViewById(R.id.rv_list), name).findViewById(R.id.click_view).performClick();
        chooser.findViewById(R.id.toolbar_save).performClick();
        PlanFlow.returnResult(chooser, edit, started);
    }

    @Test
    public void aNewGroupTakesAMemberLeftWithoutAGroupAndItsLeader() throws Exception
    {
        CityManagerGroupActivity groups = groups();
        CityManagerGroupDetailsActivity group = PlanFlow.open(PlanFlow.click(groups, 0), CityManagerGroupDetailsActivity.class);
        group.findViewById(R.id.toolbar_edit).performClick();
        CityManagerGroupEditActivity edit = PlanFlow.open(shadowOf(group).getNextStartedActivity(), CityManagerGroupEditActivity.class);
        // Picking a member who is already in the group takes them out: the count drops from four
        // to 3, and staff 5's stored department_id becomes 0 after the save.
        pick(edit, R.id.btn_member, CityManagerGroupMemberActivity.class, "Nina Newcomer");
        assertEquals("3", CityOperationsTest.text(edit, R.id.text_city_group_member));
        edit.findViewById(R.id.toolbar_save).performClick();
        AppFlow.awaitServer(() -> assertEquals(1234, shadowOf(edit).getResultCode()));
        assertEquals(0, staff(5).get("department_id").getAsInt());
        AppFlow.runStartedServices();

        // The floating button opens an empty edit form; its Intent is kept so the result can later
        // be returned to the groups screen.
        groups.findViewById(R.id.fab).performClick();
        Intent toCreate = shadowOf(groups).getNextStartedActivity();
        CityManagerGroupEditActivity create = PlanFlow.open(toCreate, CityManagerGroupEditActivity.class);
        ((EditText) create.findViewById(R.id.edit_city_group_name)).setText("North Used Cars");
        // The car type button opens a dialog, whose old-car box is clicked below.
        LoanListTest.click(create.findViewById(R.id.btn_car_type));
        // The dialog's dismiss listener dismisses it once more, which restarts its closing animation on the
        // removed view: a device draws no removed view, this host would run it again and again, so it is stopped.
        android.view.View box = create.findViewById(R.id.layout_old_car);
        // After the click, the code climbs to the ancestor holding the animation, then runs one
        // main-looper task at a time until that ancestor leaves the window, because a full idle
        // would not end.
        box.performClick();
        while (box.getAnimation() == null) box = (android.view.View) box.getParent();
        while (box.isAttachedToWindow()) shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        box.clearAnimation();
        assertEquals(create.getString(R.string.text_old_car), CityOperationsTest.text(create, R.id.text_city_group_car_type));
        // The member left without a group by the previous save can now join, and is then chosen as
        // leader; members are picked before the leader, as the form requires.
        pick(create, R.id.btn_member, CityManagerGroupMemberActivity.class, "Nina Newcomer");
        pick(create, R.id.btn_leader, CityManagerGroupLeaderActivity.class, "Nina Newcomer");
        create.findViewById(R.id.toolbar_save).performClick();
        AppFlow.awaitServer(() -> assertEquals(1234, shadowOf(create).getResultCode()));
        // The new group is stored at index 4 of departments, with the car_type value the old-car
        // choice stores.
        JsonObject stored = AppFlow.server().stored("departments").get(4).getAsJsonObject();
        assertEquals("North Used Cars", stored.get("name").getAsString());
        assertEquals(1, stored.get("car_type").getAsInt());
        // The member now belongs to the new group and leads it.
        assertEquals(stored.get("id"), staff(5).get("department_id"));
        assertEquals(1, staff(5).get("is_responsible").getAsInt());
        Intent sync = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SyncService.class.getName(), sync.getComponent().getClassName());
        assertEquals(2, sync.getIntExtra("type", 0));

        // Handing the form's result back to the groups screen makes it list three groups, with the
        // new one in row 1.
        PlanFlow.returnResult(create, groups, toCreate);
        PlanFlow.awaitRows(groups, 3);
        assertEquals("North Used Cars", CityOperationsTest.text(PlanFlow.row(groups, R.id.rv_list, 1), R.id.text_name));
        assertEquals(groups.getString(R.string.text_item_group_leader, "Nina Newcomer"), CityOperationsTest.text(PlanFlow.row(groups, R.id.rv_list, 1), R.id.text_leader));
    }

    @Test
    public void aGroupWithoutNameOrALeaderChosenBeforeTheMembersIsRefused() throws Exception
    {
        CityManagerGroupActivity groups = groups();
        CityManagerGroupDetailsActivity group = PlanFlow.open(PlanFlow.click(groups, 0), CityManagerGroupDetailsActivity.class);
        group.findViewById(R.id.toolbar_edit).performClick();
        CityManagerGroupEditActivity edit = PlanFlow.open(shadowOf(group).getNextStartedActivity(), CityManagerGroupEditActivity.class);
        ((EditText) edit.findViewById(R.id.edit_city_group_name)).setText("");
        // With the name cleared, saving is refused with a toast, and the stored name stays
        // unchanged.
        edit.findViewById(R.id.toolbar_save).performClick();
        assertEquals(edit.getString(R.string.error_group_name), ShadowToast.getTextOfLatestToast());
        assertEquals("North Sales", AppFlow.server().stored("departments").get(1).getAsJsonObject().get("name").getAsString());

        groups.findViewById(R.id.fab).performClick();
        CityManagerGroupEditActivity create = PlanFlow.open(shadowOf(groups).getNextStartedActivity(), CityManagerGroupEditActivity.class);
        // On a new form the leader button is pressed before any member is chosen: it shows a toast
        // and starts no picker.
        create.findViewById(R.id.btn_leader).performClick();
        assertEquals(create.getString(R.string.first_group_after_leader), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(create).getNextStartedActivity());
    }
}
