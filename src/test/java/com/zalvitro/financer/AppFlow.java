package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalvitro.financer.act.LoginActivity;
import com.zalvitro.financer.act.WelcomeActivity;
import com.zalvitro.financer.api.ApiClient;
import com.zalvitro.financer.util.AppPreferences;
import com.zalvitro.financer.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import io.realm.internal.SharedRealm;

import stubserver.FinancerServer;

/**
 * What every job test shares: the stand-in server (one for the whole run, since the app keeps one
 * server client for the process), logging in from the splash as a user does, following the
 * Intent a screen starts, and running the services the app started, as the host would.
 */
public final class AppFlow
{
    private static FinancerServer server;

    private AppFlow()
    {
    }

    /** The stand-in server, started on a free port at the first call; the app is pointed at it. */
    public static synchronized FinancerServer server() throws Exception
    {
        if (server == null)
        {
            server = FinancerServer.start(0, "stubs/server/seed.json");
            System.setProperty("api.base.url", "http://api.example:" + server.port() + "/");
        }
        return server;
    }

    /** Forgets the activities started so far (such as the home screen's permission request). */
    public static void forgetStartedActivities()
    {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Runs the main looper until the screen starts another activity or ten seconds pass. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper until the condition's assertions hold or ten seconds pass. */
    public static void awaitServer(Runnable condition) throws InterruptedException
    {
        for (int i = 0; i < 200; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                condition.run();
                return;
            }
            catch (AssertionError notYet)
            {
                Thread.sleep(50);
            }
        }
        condition.run();
    }

    /** Runs the services the app has started since the last call, in order, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception
    {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
        {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type))
            {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent().destroy();
            }
            else
            {
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the splash and returns the Intent it starts after its three seconds. */
    public static Intent splash() throws Exception
    {
        if (installed != RuntimeEnvironment.getApplication()) newInstall();
        forgetStartedActivities();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return awaitNextActivity(welcome);
    }

    /** Types the account and password on the login screen and presses the login button. */
    public static void typeAndLogIn(LoginActivity login, String account, String password)
    {
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Logs in from the splash as the given staff member, runs the sync the login starts and returns
     * the Intent of the screen the login screen opens next (Home, or the first-password screen).
     */
    public static Intent logIn(String account, String password) throws Exception
    {
        server();
        // A session kept from an earlier login in the same test ends first, as a logout would.
        AppUtils.logout(RuntimeEnvironment.getApplication());
        Intent toLogin = splash();
        assertNotNull(toLogin);
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        typeAndLogIn(login, account, password);
        Intent next = awaitNextActivity(login);
        assertNotNull(next);
        runStartedServices();
        return next;
    }

    private static Application installed;

    /**
     * Makes this test's app a new install in a new process: Robolectric gives each test a new app but
     * keeps the statics in which the app holds its server client (with its cookie jar), preferences and
     * local store, so these are dropped here and the preferences opened for the new app.
     */
    public static void newInstall() throws Exception
    {
        installed = RuntimeEnvironment.getApplication();
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        Field preferences = AppPreferences.class.getDeclaredField("instance");
        preferences.setAccessible(true);
        preferences.set(null, null);
        AppPreferences.init(installed);
        Field stores = SharedRealm.class.getDeclaredField("STORES");
        stores.setAccessible(true);
        ((Map<?, ?>) stores.get(null)).clear();
    }
}
