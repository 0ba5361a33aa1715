/*
 * Checks AppUtils.hasLoginSession and checkLoginValid against cookies saved through
 * SharedPrefsCookiePersistor and the login info held by AppPreferences. Both stores persist
 * between steps, so each assertion builds on the state the step before left. A session counts only
 * with an inner_logininfo cookie for api.example and stored login info. checkLoginValid compares a
 * fetched profile with these; on a mismatch it ends the session and starts LoginActivity.
 */
package com.zalvitro.financer.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.zalvitro.financer.act.LoginActivity;
import com.zalvitro.financer.api.model.LoginInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import okhttp3.Cookie;

/** The session rules the start rests on: which cookies make a session, and when a profile refresh ends it. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest
{
    /**
     * The stored login is account sales01 in work city 1, which the profiles below are compared
     * with.
     */
    static final String STORED = "{\"uid\":2,\"account\":\"sales01\",\"work_city\":1}";

    static Cookie cookie(String name, String value, String domain)
    {
        // The cookie expires 3,600,000 ms, one hour, after creation, so it stays unexpired for the
        // whole test.
        return new Cookie.Builder().name(name).value(value).domain(domain).path("/")
                .expiresAt(System.currentTimeMillis() + 3600000L).build();
    }

    @Test
    public void aSessionNeedsTheServersLoginCookieAndAStoredLogin()
    {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        SharedPrefsCookiePersistor cookies = new SharedPrefsCookiePersistor(screen);
        assertFalse(AppUtils.hasLoginSession(screen));

        // A login cookie for another domain does not make a session, even once login info is
        // stored.
        cookies.saveAll(Arrays.asList(cookie("inner_logininfo", "t1", "other.example")));
        AppPreferences.getInstance().setLoginInfo(STORED);
        assertFalse(AppUtils.hasLoginSession(screen));

        cookies.saveAll(Arrays.asList(cookie("inner_logininfo", "t2", "api.example")));
        assertTrue(AppUtils.hasLoginSession(screen));

        AppPreferences.getInstance().clearLoginInfo();
        assertFalse(AppUtils.hasLoginSession(screen));
    }

    @Test
    public void aProfileRefreshKeepsTheSessionOnlyWhileItStillMatches()
    {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        new SharedPrefsCookiePersistor(screen).saveAll(Arrays.asList(
                cookie("inner_logininfo", "t", "api.example"), cookie("logininfo", "opaque", "api.example")));
        AppPreferences.getInstance().setLoginInfo(STORED);
        // The expected verify_string is StringEncoder.encode of the logininfo cookie's value
        // followed by the salt string. A profile carrying it, with the stored account and city,
        // passes.
        String verify = StringEncoder.encode("opaque" + "YOUR_VERIFY_SALT");

        assertTrue(AppUtils.checkLoginValid(screen, profile("sales01", 1, verify)));
        assertTrue(AppUtils.hasLoginSession(screen));

        // A wrong verify string ends the session and the next started activity is LoginActivity.
        assertFalse(AppUtils.checkLoginValid(screen, profile("sales01", 1, "forged")));
        assertFalse(AppUtils.hasLoginSession(screen));
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The session is rebuilt before the next case, because the failed check above ended it.
        new SharedPrefsCookiePersistor(screen).saveAll(Arrays.asList(
                cookie("inner_logininfo", "t", "api.example"), cookie("logininfo", "opaque", "api.example")));
        AppPreferences.getInstance().setLoginInfo(STORED);
        // The verify string is right but the city is 2 against the stored 1, so the city is
        // compared too.
        assertFalse(AppUtils.checkLoginValid(screen, profile("sales01", 2, verify)));
        assertFalse(AppUtils.hasLoginSession(screen));
    }

    static LoginInfo profile(String account, int workCity, String verify)
    {
        // Builds the profile through Gson, so the JSON keys account, work_city and verify_string
        // must match what LoginInfo maps.
        return new Gson().fromJson("{\"account\":\"" + account + "\",\"work_city\":" + workCity
                + ",\"verify_string\":\"" + verify + "\"}", LoginInfo.class);
    }
}
