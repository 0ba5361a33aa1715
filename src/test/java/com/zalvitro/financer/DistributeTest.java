/*
 * Robolectric tests of assigning a loan to a sales employee from the loan's details.
 * distributeFromDetails opens the loan's details from the home list, presses distribute and
 * returns the started intent. It hands the details screen back through a one-element array, so a
 * test can later feed it a result. One test assigns the loan and checks the stored loan, the
 * updated count in a fresh list, the success screen and the result passed up. The other removes
 * every sales employee from the stub server and checks the empty case.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zalvitro.financer.act.DistributeActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.SuccessActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Iterator;

import stubserver.FinancerServer;
import stubserver.LoanDetailsState;

/** J14: a loan assigned from its details to one of the staff the server lists. */
@RunWith(RobolectricTestRunner.class)
public class DistributeTest
{
    /**
     * Kept so tests can read and change the server's stored data directly.
     */
    private FinancerServer server;

    @Before
    public void reset() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    /** Opens the admin's submitted loan from the home list and presses its distribute button. */
    private Intent distributeFromDetails(LoanDetailsActivity[] details) throws Exception
    {
        details[0] = Robolectric.buildActivity(LoanDetailsActivity.class, LoanFlow.fromList("Ben Carter")).setup().get();
        // Clears earlier started intents so the await below returns the intent that the distribute
        // button started.
        AppFlow.forgetStartedActivities();
        LoanFlow.click(details[0], R.id.btn_distribute);
        Intent toDistribute = AppFlow.awaitNextActivity(details[0]);
        assertEquals(DistributeActivity.class.getName(), toDistribute.getComponent().getClassName());
        return toDistribute;
    }

    @Test
    public void aPickedEmployeeGetsTheLoan() throws Exception
    {
        LoanDetailsActivity[] details = new LoanDetailsActivity[1];
        Intent toDistribute = distributeFromDetails(details);
        final DistributeActivity distribute = Robolectric.buildActivity(DistributeActivity.class, toDistribute).setup().get();
        RecyclerView staff = distribute.findViewById(R.id.rv_list);
        // The sales staff (role 4): Sam, Tina and Nina.
        AppFlow.awaitServer(() -> assertEquals(3, staff.getAdapter() == null ? 0 : staff.getAdapter().getItemCount()));
        assertEquals("Tina Trader", SupplierListTest.text(SupplierListTest.row(staff, 1), R.id.distribute_name));
        assertEquals(distribute.getString(R.string.distribute_count, 0), SupplierListTest.text(SupplierListTest.row(staff, 1), R.id.distribute_count));
        // Picks the employee at row 1, then distribute, then the dialog's confirm, in the order
        // the screen requires.
        LoanFlow.click(distribute, R.id.btn_view, 1);
        LoanFlow.click(distribute, R.id.btn_distribute);
        LoanFlow.click(distribute, R.id.dialog_custom_confirm);

        Intent next = AppFlow.awaitNextActivity(distribute);
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("type", 0));
        // The picked employee's id 3 and name are stored on loan 2 as audit_id and audit_name.
        assertEquals(3, LoanDetailsState.loan(server, 2).get("audit_id").getAsInt());
        assertEquals("Tina Trader", LoanDetailsState.loan(server, 2).get("audit_name").getAsString());
        // The next assign list counts the loan in Tina's hand.
        DistributeActivity again = Robolectric.buildActivity(DistributeActivity.class, toDistribute).setup().get();
        RecyclerView staffAgain = again.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(again.getString(R.string.distribute_count, 1),
                SupplierListTest.text(SupplierListTest.row(staffAgain, 1), R.id.distribute_count)));
        SuccessActivity success = Robolectric.buildActivity(SuccessActivity.class, next).setup().get();
        assertEquals(success.getString(R.string.success_message_distribute),
                ((TextView) LoanFlow.find(success.getWindow().getDecorView(), R.id.success_message)).getText().toString());

        // The list's result comes back through the details, which close with it.
        assertEquals(3234, shadowOf(distribute).getResultCode());
        shadowOf(details[0]).receiveResult(toDistribute, shadowOf(distribute).getResultCode(), null);
        assertEquals(3234, shadowOf(details[0]).getResultCode());
        assertEquals(true, details[0].isFinishing());
    }

    @Test
    public void withNoStaffToAssignToTheScreenSaysSo() throws Exception
    {
        LoanDetailsActivity[] details = new LoanDetailsActivity[1];
        Intent toDistribute = distributeFromDetails(details);
        // The sales staff have all left.
        for (Iterator<JsonElement> it = server.stored("staff").iterator(); it.hasNext(); ) {
            if (it.next().getAsJsonObject().get("role_id").getAsInt() == 4) it.remove();
        }
        final DistributeActivity distribute = Robolectric.buildActivity(DistributeActivity.class, toDistribute).setup().get();
        AppFlow.awaitServer(() -> assertEquals(distribute.getString(R.string.empty_employee), ShadowToast.getTextOfLatestToast()));
        // With nobody listed, the distribute button stays disabled in addition to the toast.
        assertEquals(false, distribute.findViewById(R.id.btn_distribute).isEnabled());
    }
}
