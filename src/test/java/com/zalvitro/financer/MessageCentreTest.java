/*
 * Logs in as admin, opens the messages page from the home drawer and taps each message in turn. It
 * checks the screen and extras each tap starts, or the toast when no screen is started. The
 * drawer's message icon is read through its resource id as the unread badge: red before any
 * message is read, and plain once all are read on the stub server and home has been paused and
 * resumed. Rows are found by scrolling the list to each position and reading its title, so
 * messages below the fold can still be tapped.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanStatusActivity;
import com.zalvitro.financer.act.ProductNoticeActivity;
import com.zalvitro.financer.act.SalaryDetailsActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The message centre (J39): the home drawer's messages page lists the staff member's messages from
 * the server, a tap marks one read and opens what its type leads to, and the unread badge follows.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest
{
    @Before
    public void resetServer() throws Exception
    {
        // Resets the stub server before each test, so the stored messages checked at the end start
        // from the same state.
        AppFlow.server().reset();
    }

    @Test
    public void eachMessageOpensItsScreenAndTheBadgeClearsWhenAllAreRead() throws Exception
    {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                AppFlow.logIn("admin", "admin123")).setup();
        HomeActivity home = controller.get();
        AppFlow.forgetStartedActivities();
        NavigationView drawer = home.findViewById(R.id.nav_view);
        // The red icon marks unread messages; awaitServer waits for the home screen to load them.
        AppFlow.awaitServer(() -> assertEquals(R.drawable.icon_menu_message_red, badge(drawer)));

        drawer.getMenu().performIdentifierAction(R.id.menu_my_message, 0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals("Product notice", title(list, 0)));
        // The adapter holds one item more than the six messages, so one is subtracted.
        assertEquals(6, list.getAdapter().getItemCount() - 1);

        Intent loan = tap(home, list, "Loan approved");
        assertEquals(LoanStatusActivity.class.getName(), loan.getComponent().getClassName());
        // The info extra is checked as text for the loan's id field, and is also passed as the
        // assertion message so that a failure prints it.
        assertTrue(loan.getStringExtra("info"), loan.getStringExtra("info").contains("\"id\":3,"));

        Intent payout = tap(home, list, "Payout made");
        assertEquals(LoanDetailsActivity.class.getName(), payout.getComponent().getClassName());
        // The payout opens the details screen with type 1 and the loan with id 2.
        assertEquals(1, payout.getIntExtra("type", 0));
        assertTrue(payout.getStringExtra("info").contains("\"id\":2,"));

        Intent salary = tap(home, list, "Salary of December");
        assertEquals(SalaryDetailsActivity.class.getName(), salary.getComponent().getClassName());
        SalaryDetailsActivity payslip = Robolectric.buildActivity(SalaryDetailsActivity.class, salary).setup().get();
        // Building the payslip screen from the started Intent shows its totals, which are checked
        // through the text of three fields.
        assertEquals("Net pay: 11700.00", text(payslip, R.id.salary_salary_sum));
        assertEquals("Salary for 2023-12", text(payslip, R.id.salary_salary_mouth));
        assertEquals("10050.00", text(payslip, R.id.salary_salary_actual_1));

        Intent supplier = tap(home, list, "Supplier updated");
        assertEquals(SupplierDetailsActivity.class.getName(), supplier.getComponent().getClassName());
        assertEquals(1, supplier.getIntExtra("id", 0));

        // Southern Auto is not followed by this staff member: a toast, no screen.
        tapRow(list, "Supplier signed");
        AppFlow.awaitServer(() -> assertEquals(home.getString(R.string.not_supplier_authority), ShadowToast.getTextOfLatestToast()));
        // No screen is started after the toast.
        assertEquals(null, shadowOf(home).getNextStartedActivity());

        Intent product = tap(home, list, "Product notice");
        assertEquals(ProductNoticeActivity.class.getName(), product.getComponent().getClassName());
        assertTrue(product.getBooleanExtra("fromMessage", false));
        assertTrue(product.getStringExtra("model").contains("\"product_id\":1"));
        // Once the product notice is read, its row hides the unread tag.
        assertEquals(View.INVISIBLE, row(list, "Product notice").findViewById(R.id.message_tag).getVisibility());

        // All six are read on the server; back on the home screen the badge clears.
        stubserver.FinancerServer server = AppFlow.server();
        AppFlow.awaitServer(() -> {
            for (JsonElement message : server.stored("messages"))
            {
                // Only messages of uid 1 must be read; messages stored for other staff are not
                // checked.
                if (message.getAsJsonObject().get("uid").getAsInt() == 1)
                    assertEquals(1, message.getAsJsonObject().get("status").getAsInt());
            }
        });
        // Home is paused and resumed, as coming back to it does, and only then is the badge
        // checked for clearing.
        controller.pause().resume();
        AppFlow.awaitServer(() -> assertEquals(R.drawable.icon_menu_message, badge(drawer)));
    }

    private static int badge(NavigationView drawer)
    {
        // getCreatedFromResId gives the drawable resource the icon was loaded from, which tells
        // the red icon from the plain one.
        return shadowOf(drawer.getMenu().findItem(R.id.menu_my_message).getIcon()).getCreatedFromResId();
    }

    private static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String title(RecyclerView list, int position)
    {
        // Scrolling and then idling lets the row at this position be bound; null comes back when
        // it is not bound or has no title view.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView title = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.message_title);
        return title == null ? null : title.getText().toString();
    }

    private static View row(RecyclerView list, String title)
    {
        // Scans every adapter position by title, top to bottom, and returns the bound row of the
        // first match.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
        {
            if (title.equals(title(list, i))) return list.findViewHolderForAdapterPosition(i).itemView;
        }
        throw new AssertionError("No message " + title);
    }

    private static void tapRow(RecyclerView list, String title)
    {
        // performClick runs the row's click listener, and the idle runs what the click posted to
        // the main looper.
        row(list, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a message and returns the screen it opens. */
    private static Intent tap(HomeActivity home, RecyclerView list, String title) throws Exception
    {
        tapRow(list, title);
        Intent next = AppFlow.awaitNextActivity(home);
        // The title is the assertion message, so a failure names the message that opened nothing.
        assertNotNull(title, next);
        return next;
    }
}
