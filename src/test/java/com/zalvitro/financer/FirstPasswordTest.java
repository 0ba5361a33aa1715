/*
 * Walks a first login with an initial password through three steps: the login, the forced password
 * change and a second login. Each activity is built from the Intent the previous screen started.
 * The login screen must start the password screen for a result, passing the user's uid and an init
 * flag. The password screen refuses a bad length locally. A good password makes it start Home, set
 * result 1234 and finish, and the login screen, once handed that result, finishes as well. The
 * stub server is reset first, so the account starts with its initial password on every run.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.LoginActivity;
import com.zalvitro.financer.act.PasswordActivity;
import com.zalvitro.financer.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J2: a staff member with an initial password logs in, must choose a new one, and then logs in
 * with it (and no longer with the initial one).
 */
@RunWith(RobolectricTestRunner.class)
public class FirstPasswordTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    @Test
    public void initialPasswordIsChangedBeforeHomeAndTheNewOneLogsIn() throws Exception
    {
        // The test starts logged out, and the splash Intent is then used as the login screen's
        // Intent.
        AppUtils.logout(RuntimeEnvironment.getApplication());
        Intent toLogin = AppFlow.splash();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        AppFlow.typeAndLogIn(login, "newbie", "init123");
        Intent toPassword = AppFlow.awaitNextActivity(login);
        assertNotNull(toPassword);
        assertEquals(PasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        // The password screen is started for a result with request code 1234, the same number it
        // later sets as its result code.
        assertEquals(1234, shadowOf(login).getNextStartedActivityForResult().requestCode);
        // The password screen gets the user id 5 and init set to true as extras.
        assertEquals(5, toPassword.getIntExtra("uid", 0));
        assertTrue(toPassword.getBooleanExtra("init", false));
        AppFlow.runStartedServices();

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        // Passwords must be 6 to 16 characters: 17 are refused before any request.
        type(password, "abcdefghijklmnopq", "abcdefghijklmnopq");
        assertEquals(password.getString(R.string.password_error), ShadowToast.getTextOfLatestToast());
        // A refused password starts nothing: no Intent is pending on the password screen.
        assertNull(shadowOf(password).getNextStartedActivity());

        type(password, "fresh456", "fresh456");
        Intent toHome = AppFlow.awaitNextActivity(password);
        assertNotNull(toHome);
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // The same 1234 that served as the request code is returned as the result code, and the
        // login screen is handed it below.
        assertEquals(1234, shadowOf(password).getResultCode());
        assertTrue(password.isFinishing());
        // The locally stored login info has its init flag at 0 after the change.
        assertEquals(0, AppUtils.getLoginInfo().getIsInitPassword());
        // The login screen gets result 1234 and closes too.
        shadowOf(login).receiveResult(toPassword, 1234, null);
        assertTrue(login.isFinishing());

        // The initial password no longer logs in; the new one goes straight home.
        AppUtils.logout(login);
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class, AppFlow.splash()).setup().get();
        AppFlow.typeAndLogIn(again, "newbie", "init123");
        // A rejected login stays on the login screen with its error view shown, and the check
        // waits for the server's reply.
        AppFlow.awaitServer(() -> assertEquals(View.VISIBLE, again.findViewById(R.id.login_error).getVisibility()));
        // The server cleared the flag: the next login goes straight home.
        Intent next = AppFlow.logIn("newbie", "fresh456");
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Fills both new-password fields, taps reset, then idles the main looper so that posted work
     * and toasts are done before the caller asserts. Callers choose both values, so matching and
     * mismatching pairs go through the same path.
     */
    static void type(PasswordActivity screen, String first, String second)
    {
        ((EditText) screen.findViewById(R.id.edit_new_password_1)).setText(first);
        ((EditText) screen.findViewById(R.id.edit_new_password_2)).setText(second);
        screen.findViewById(R.id.btn_reset).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
