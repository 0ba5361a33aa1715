/*
 * Drives the forgotten-password journey under Robolectric against the stub server. The login
 * screen opens the code screen. That screen checks the phone number first on the device and then
 * on the server, counts down its resend button, rejects a wrong code and, on the right one, opens
 * the password screen for that staff member's uid. The new password is then proven by logging in
 * with it. Every click here drains the main looper, so posted work and toasts have landed before
 * the next assertion reads them.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitro.financer.act.CaptchaActivity;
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

import java.time.Duration;

import stubserver.AccountArea;

/**
 * J3: a forgotten password is reset from the login screen with a code sent to the staff
 * member's phone, and the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest
{
    @Before
    public void resetServer() throws Exception
    {
        // A fresh server means the sent code and the changed password start from the seeded
        // accounts, not from what earlier tests left.
        AppFlow.server().reset();
    }

    @Test
    public void codeSentToThePhoneLetsANewPasswordBeSet() throws Exception
    {
        // Clears any stored login so the login screen starts without a session from an earlier
        // test.
        AppUtils.logout(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, AppFlow.splash()).setup().get();
        login.findViewById(R.id.forget_password).performClick();
        // Robolectric only records the intents an activity starts and launches nothing itself, so
        // each next screen is built by hand from the intent returned here.
        Intent toCaptcha = AppFlow.awaitNextActivity(login);
        assertEquals(CaptchaActivity.class.getName(), toCaptcha.getComponent().getClassName());
        CaptchaActivity captcha = Robolectric.buildActivity(CaptchaActivity.class, toCaptcha).setup().get();
        EditText phone = captcha.findViewById(R.id.edit_phone);
        TextView getCode = captcha.findViewById(R.id.btn_captcha);

        // A phone of ten digits is refused here; an unknown one by the server.
        phone.setText("1380000000");
        // A ten-digit number fails the check on the device, so the toast is already there after
        // the looper drains, with no server wait.
        click(getCode);
        assertEquals(captcha.getString(R.string.phone_error), ShadowToast.getTextOfLatestToast());
        phone.setText("13899999999");
        click(getCode);
        // This eleven-digit number passes the device check and is refused by the server. The
        // button stays enabled because no countdown starts on a failed request.
        AppFlow.awaitServer(() -> assertEquals("No staff member has this phone number", ShadowToast.getTextOfLatestToast()));
        assertTrue(getCode.isEnabled());

        phone.setText("13800000002");
        click(getCode);
        AppFlow.awaitServer(() -> assertEquals(captcha.getString(R.string.get_captcha_success), ShadowToast.getTextOfLatestToast()));
        // The stub server keeps the code it would have texted, so the test reads it from there as
        // the phone would.
        String code = AccountArea.codeSentTo(AppFlow.server(), "13800000002");
        assertNotNull(code);
        // The resend waits out its 120 s countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // After 60 s of a 120 s countdown the button is disabled and its label shows the remaining
        // seconds, 59 as the timer counts them.
        assertFalse(getCode.isEnabled());
        assertEquals(captcha.getString(R.string.reget_captcha, "59"), getCode.getText().toString());
        // A further 61 s, 121 s in all, runs past the end of the countdown, which restores the
        // button and its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isEnabled());
        assertEquals(captcha.getString(R.string.get_captcha), getCode.getText().toString());

        // A wrong code shows the server's error and stays on this screen.
        EditText codeField = captcha.findViewById(R.id.edit_captcha);
        // Builds a four-digit code that always differs from the real one: add 1, wrap at 10000,
        // pad with zeros. For example, "0412" parses to 412 and becomes "0413", and "9999" wraps
        // to "0000".
        codeField.setText(String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        click(captcha.findViewById(R.id.btn_next));
        AppFlow.awaitServer(() -> assertEquals("Wrong verification code", ShadowToast.getTextOfLatestToast()));
        // No started activity proves that the wrong code navigated nowhere.
        assertNull(shadowOf(captcha).getNextStartedActivity());
        codeField.setText(code);
        click(captcha.findViewById(R.id.btn_next));
        Intent toPassword = AppFlow.awaitNextActivity(captcha);
        assertEquals(PasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        // The uid of the staff member who owns this phone; it is the account that logs in as
        // sales01 below.
        assertEquals(2, toPassword.getIntExtra("uid", 0));

        PasswordActivity password = Robolectric.buildActivity(PasswordActivity.class, toPassword).setup().get();
        // Two different entries are refused on the screen with a toast before the matching pair is
        // sent.
        FirstPasswordTest.type(password, "renewed1", "renewed2");
        assertEquals(password.getString(R.string.password_error_different), ShadowToast.getTextOfLatestToast());
        FirstPasswordTest.type(password, "renewed1", "renewed1");
        Intent toLogin = AppFlow.awaitNextActivity(password);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        // Saving returns to login and finishes this screen, so back does not lead here again.
        assertTrue(password.isFinishing());

        assertEquals(HomeActivity.class.getName(), AppFlow.logIn("sales01", "renewed1").getComponent().getClassName());
    }

    /**
     * Clicks, then drains the main looper, so click handlers, posted runnables and toasts have run
     * before the caller asserts.
     */
    private static void click(android.view.View view)
    {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
