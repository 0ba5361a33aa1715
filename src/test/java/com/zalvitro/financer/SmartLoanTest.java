/*
 * Walks the four-step smart add, starting from the home screen's fab. Step one takes the car type,
 * brand, price, loan and periods. Step two takes the name, twelve profile choices and a phone.
 * Step three lists the server's estimated and recommended products, and step four confirms that
 * the chosen one was stored. The new loan then heads the home list and opens with that product.
 * onScreen and offScreen switch Robolectric's static frame and animation settings, and @After
 * restores them for later tests. settle and await advance the main looper in 16 ms frames.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.AddLoanTest.handBack;
import static com.zalvitro.financer.AddLoanTest.open;
import static com.zalvitro.financer.AddLoanTest.pickInDialog;
import static com.zalvitro.financer.LoanListTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitro.financer.act.AddLoanSmartActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.fragment.AddLoanSmartFourFragment;
import com.zalvitro.financer.fragment.AddLoanSmartThreeFragment;
import com.zalvitro.financer.fragment.AddLoanSmartTwoFragment;
import com.zalvitro.financer.fragment.LoanManagerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

/** J9: the smart add in four steps, with the server's estimate of the customer's choices. */
@RunWith(RobolectricTestRunner.class)
public class SmartLoanTest
{
    /**
     * Each button is answered with the first entry of its select list, fixing the profile the
     * step-three estimate depends on.
     */
    private static final int[] CHOICES = {R.id.btn_smart_gender, R.id.btn_smart_age, R.id.btn_smart_education, R.id.btn_smart_marriage,
            R.id.btn_smart_census, R.id.btn_smart_profession, R.id.btn_smart_position, R.id.btn_smart_work_age, R.id.btn_smart_income,
            R.id.btn_smart_monthly_pay, R.id.btn_smart_credit, R.id.btn_smart_asset};

    private HomeActivity home;
    private RecyclerView list;

    @Before
    public void logInAsAdmin() throws Exception
    {
        AppFlow.server().reset();
        home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        AppFlow.forgetStartedActivities();
        // Waiting for the four seeded loans means the list has loaded before the test adds one, so
        // the new loan can be checked at position 0.
        list = ((LoanManagerFragment) home.getSupportFragmentManager().findFragmentById(R.id.content_frame)).getView().findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertEquals(4, LoanListTest.names(list).size()));
    }

    /**
     * Runs even when a test fails midway, because onScreen leaves Robolectric's static animation
     * and choreographer switches changed.
     */
    @After
    public void framesRunAgain()
    {
        ShadowView.setUseRealViewAnimations(false);
        ShadowChoreographer.setPaused(false);
    }

    /**
     * Puts the screen on the display as the window manager does for the front activity: its views are
     * drawn frame by frame as time passes, and their animations run while they are drawn. The car type
     * dialog dismisses itself again from its dismiss listener; as on a device, that second animation
     * never runs, the dialog being off the screen by then.
     */
    private static void onScreen(Activity activity)
    {
        ShadowView.setUseRealViewAnimations(true);
        ShadowChoreographer.setPaused(true);
        // Marks the window visible, so the paused choreographer draws its views as the looper's
        // clock advances.
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
    }

    /** Takes the finished screen off the display; the host's frames and animations run at once again. */
    private static void offScreen(Activity activity)
    {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(false);
        ShadowView.setUseRealViewAnimations(false);
        ShadowChoreographer.setPaused(false);
        // The frame asked for while frames waited for time to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Lets time pass, a frame at a time, for the dialogs' animations. */
    private static void settle()
    {
        // 40 frames of 16 ms each give 640 ms of main-looper time.
        for (int frame = 0; frame < 40; frame++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** Lets frames pass until the condition holds (the server answers in the meantime) or about twenty seconds pass. */
    private static void await(Runnable condition) throws InterruptedException
    {
        // Each of the 400 tries advances one 16 ms frame, then sleeps 50 ms of real time; the
        // sleeps add up to about twenty seconds.
        for (int i = 0; i < 400; i++)
        {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try
            {
                condition.run();
                return;
            }
            catch (AssertionError notYet)
            {
                // A real sleep, because the server answers on another thread and looper time alone
                // does not wait for it.
                Thread.sleep(50);
            }
        }
        // A last check outside the catch, so a condition that still fails ends the test with its
        // own assertion message.
        condition.run();
    }

    /**
     * The current step is whichever fragment fills content_frame.
     */
    private static Fragment step(AddLoanSmartActivity smart)
    {
        return smart.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The product names of step three's rows (estimated first, then the recommended ones). */
    private static List<String> products(RecyclerView rows)
    {
        List<String> names = new ArrayList<>();
        LoanListTest.names(rows); // lays the rows out
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            // A row holding footer_list is the recommended section and contributes its nested
            // rows' names; any other row with text_name is an estimated product.
            RecyclerView recommended = rows.getChildAt(i).findViewById(R.id.footer_list);
            if (recommended != null) names.addAll(LoanListTest.names(recommended));
            else if (rows.getChildAt(i).findViewById(R.id.text_name) != null) names.add(((TextView) rows.getChildAt(i).findViewById(R.id.text_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void fourStepsEstimateFromTheChoicesAndStoreTheChosenProduct() throws Exception
    {
        assertEquals(View.VISIBLE, home.findViewById(R.id.fab).getVisibility());
        click(home.findViewById(R.id.fab_smart));
        AddLoanSmartActivity smart = open(home, AddLoanSmartActivity.class);
        onScreen(smart);

        click(smart.findViewById(R.id.btn_smart_car_type));
        // The new-car entry is searched for from the window's decor view, where the car type
        // dialog's content lives.
        click(smart.getWindow().getDecorView().findViewById(R.id.layout_new_car));
        settle();
        click(smart.findViewById(R.id.btn_smart_brand));
        AddLoanTest.pickBrand(smart, 1234);
        ((EditText) smart.findViewById(R.id.edit_smart_price)).setText("30");
        ((EditText) smart.findViewById(R.id.edit_smart_loan)).setText("25");
        click(smart.findViewById(R.id.btn_smart_periods));
        pickInDialog(smart, "36");
        settle();
        // The move from step one to step two needs no server answer, so the fragment is checked
        // immediately.
        click(smart.findViewById(R.id.toolbar_next));
        assertTrue(step(smart) instanceof AddLoanSmartTwoFragment);

        ((EditText) smart.findViewById(R.id.edit_smart_name)).setText("Yara Quinn");
        for (int choice : CHOICES)
        {
            click(smart.findViewById(choice));
            LoanListTest.tap(smart.getWindow().getDecorView().findViewById(R.id.select_list), 0);
            settle();
        }
        // The harmless mistake: a phone of ten digits shows its toast and the step stays.
        ((EditText) smart.findViewById(R.id.edit_smart_phone)).setText("1391111222");
        click(smart.findViewById(R.id.toolbar_next));
        // The same empty_phone message covers a phone of the wrong length.
        assertEquals(smart.getString(R.string.empty_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(step(smart) instanceof AddLoanSmartTwoFragment);
        ((EditText) smart.findViewById(R.id.edit_smart_phone)).setText("13911112222");
        click(smart.findViewById(R.id.toolbar_next));
        // Reaching step three needs the server's estimate, so the test polls with await.
        await(() -> assertTrue(step(smart) instanceof AddLoanSmartThreeFragment));

        // Credit good, income and work age lowest, a house, local: 70 of 100 keeps the easy loan's pass rate
        // over half, while the premium loan's drops below, so it is recommended.
        RecyclerView rows = step(smart).getView().findViewById(R.id.rv_list);
        assertEquals(List.of("North City Bank-New Car Easy Loan", "North City Bank-Premium New Car Loan"), products(rows));
        RecyclerView recommended = null;
        for (int i = 0; i < rows.getChildCount(); i++)
        {
            if (rows.getChildAt(i).findViewById(R.id.footer_list) != null) recommended = rows.getChildAt(i).findViewById(R.id.footer_list);
        }
        // Picks the first recommended product; the submit is stored by the server before step four
        // appears.
        click(recommended.getChildAt(0).findViewById(R.id.smart_recommend_item));
        click(smart.findViewById(R.id.toolbar_submit));
        await(() -> assertTrue(step(smart) instanceof AddLoanSmartFourFragment));

        click(smart.findViewById(R.id.btn_back));
        // Leaves the display before the result is handed back, so frames run at once again while
        // home reloads.
        offScreen(smart);
        // The same 1234 passed to pickBrand is passed here too.
        handBack(home, smart, 1234);
        AppFlow.awaitServer(() -> assertEquals("Yara Quinn", LoanListTest.names(list).get(0)));
        click(LoanListTest.row(list, "Yara Quinn").findViewById(R.id.click_view));
        // The details intent's info extra names the product chosen in step three.
        assertTrue(AppFlow.awaitNextActivity(home).getStringExtra("info").contains("Premium New Car Loan"));
    }
}
