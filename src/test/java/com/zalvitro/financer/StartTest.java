/*
 * Runs the start job in order inside one test: the splash leads to login, a wrong password and
 * then the right one open home, a second splash goes straight home, and logging out sends the next
 * splash back to login. The order matters because the session and cookie state outlive a single
 * screen. A second test checks when the login button becomes enabled.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.zalvitro.financer.act.AccountActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.LoginActivity;
import com.zalvitro.financer.fragment.LoanManagerFragment;
import com.zalvitro.financer.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import stubserver.FinancerServer;

/**
 * The start job as a user runs it: splash, log in against the stand-in server, the home screen;
 * then a second start with the session kept goes from the splash straight home, until the user
 * logs out. One test, since the app keeps its server client and cookie jar for the whole process.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    /**
     * Static and set before each test, so every test uses the same reset server instance.
     */
    static FinancerServer server;

    @Before
    public void startServer() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    @Test
    public void splashLogsInOpensTheLoanListAndLogsOut() throws Exception
    {
        Intent toLogin = AppFlow.splash();
        assertNotNull(toLogin);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        AppFlow.typeAndLogIn(login, "admin", "wrong-password");
        // A failed login shows the error and leaves the button enabled for another try.
        AppFlow.awaitServer(() -> assertEquals(View.VISIBLE, login.findViewById(R.id.login_error).getVisibility()));
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        AppFlow.typeAndLogIn(login, "admin", "admin123");
        // awaitNextActivity answers the intent that the login screen started.
        Intent toHome = AppFlow.awaitNextActivity(login);
        assertNotNull(toHome);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, toHome).setup();
        // Idling commits the home screen's pending fragment transaction before the page is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment page = home.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
        assertTrue(String.valueOf(page), page instanceof LoanManagerFragment);
        // The push client id that the splash received is registered for this staff member.
        AppFlow.awaitServer(() -> assertNotNull(server.channelOf(1)));

        // The kept session makes the splash route straight to home.
        Intent again = AppFlow.splash();
        assertNotNull(again);
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());

        // Logging out from the account screen ends the session: the next start asks for a login.
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Clears earlier starts, so the await below sees only the start that logout triggers.
        AppFlow.forgetStartedActivities();
        account.findViewById(R.id.account_logout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.dialog_custom_confirm).performClick();
        // Lets delayed work within 500 ms run after the confirm, before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent afterLogout = AppFlow.awaitNextActivity(account);
        assertNotNull(afterLogout);
        assertEquals(LoginActivity.class.getName(), afterLogout.getComponent().getClassName());
        // Logout clears the stored session, so a further splash asks for a login again.
        assertFalse(AppUtils.hasLoginSession(account));
        assertEquals(LoginActivity.class.getName(), AppFlow.splash().getComponent().getClassName());
    }

    @Test
    public void loginButtonWaitsForAnAccountAndAPasswordOfSixCharacters()
    {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText account = login.findViewById(R.id.edit_account);
        EditText password = login.findViewById(R.id.edit_password);
        View button = login.findViewById(R.id.btn_login);
        account.setText("");
        password.setText("123456");
        assertFalse(button.isEnabled());
        // The account field trims surrounding spaces, so " admin " reads back as "admin".
        account.setText(" admin ");
        assertEquals("admin", account.getText().toString());
        password.setText("12345");
        // Five password characters keep the button disabled; six enable it once the account is
        // non-empty.
        assertFalse(button.isEnabled());
        password.setText("123456");
        assertTrue(button.isEnabled());
    }
}
