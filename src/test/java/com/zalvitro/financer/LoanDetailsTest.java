package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanStatusActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J10: a loan's details, attachments and status history, as the server holds them. */
@RunWith(RobolectricTestRunner.class)
public class LoanDetailsTest
{
    @Before
    public void logIn() throws Exception
    {
        AppFlow.server().reset();
        AppFlow.logIn("admin", "admin123");
    }

    @Test
    public void detailsShowTheRequestAndTheStatusHistory() throws Exception
    {
        Intent toDetails = LoanFlow.detailsOf(4);
        final LoanDetailsActivity details = Robolectric.buildActivity(LoanDetailsActivity.class, toDetails).setup().get();
        AppFlow.awaitServer(() -> assertEquals(View.GONE, details.findViewById(R.id.loan_manager_loading_view).getVisibility()));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_edit_request).getVisibility());
        RecyclerView list = (RecyclerView) details.findViewById(R.id.rv_list);
        assertTrue(list.getAdapter().getItemCount() >= 4);

        details.findViewById(R.id.toolbar_loan_status).performClick();
        Intent toStatus = AppFlow.awaitNextActivity(details);
        assertEquals(LoanStatusActivity.class.getName(), toStatus.getComponent().getClassName());
        final LoanStatusActivity status = Robolectric.buildActivity(LoanStatusActivity.class, toStatus).setup().get();
        final RecyclerView rows = (RecyclerView) status.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(2, rows.getAdapter().getItemCount()));
    }
}
