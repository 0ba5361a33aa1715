package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.fragment.LoanManagerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J7: the logged-in staff member's loan list on Home, its filters, a row's call, tap and delete. */
@RunWith(RobolectricTestRunner.class)
public class LoanListTest
{
    private HomeActivity home;
    private View page;

    @Before
    public void logInAsAdmin() throws Exception
    {
        AppFlow.server().reset();
        Intent toHome = AppFlow.logIn("admin", "admin123");
        home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        AppFlow.forgetStartedActivities();
        page = ((LoanManagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getView();
    }

    /** The customer names of the rows the list shows, top to bottom. */
    static List<String> names(RecyclerView list)
    {
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            TextView name = list.getChildAt(i).findViewById(R.id.text_name);
            if (name != null) names.add(name.getText().toString());
        }
        return names;
    }

    @Test
    public void homeShowsMyLoansNewestFirst() throws Exception
    {
        RecyclerView list = page.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(Arrays.asList("Daniel Evans", "Chloe Davis", "Ben Carter", "Anna Brown"), names(list)));
    }
}
