/*
 * Drives the app's startup from the test side. server() must come first in each test, because it
 * resets the app's static state for the new Application and starts the shared server. logIn then
 * ends any kept session, runs the splash, fills in the login screen, waits for the next screen and
 * runs the services that were started. All waiting idles the main looper and sleeps in 50 ms
 * steps, at most 400 steps or twenty seconds.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.zalvitro.financer.act.LoginActivity;
import com.zalvitro.financer.act.WelcomeActivity;
import com.zalvitro.financer.util.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.FinancerServer;

/**
 * What every job test shares: the stand-in server (one for the whole run, since the app keeps one
 * server client for the process), logging in from the splash as a user does, following the
 * Intent a screen starts, and running the services the app started, as the host would.
 */
public final class AppFlow
{
    /**
     * Started once and never stopped here, so it outlives every test in the run; tests reset its
     * data instead.
     */
    private static FinancerServer server;
    /**
     * The Application of the last reset; a different one means a new test has begun.
     */
    private static android.app.Application application;

    private AppFlow()
    {
    }

    /**
     * The stand-in server, started on a free port at the first call; the app is pointed at it. The
     * first call in each test also gives the app a fresh process (see freshProcess).
     */
    public static synchronized FinancerServer server() throws Exception
    {
        // An identity comparison, so each test's new Application triggers exactly one reset
        // however often server() is called within the test.
        if (application != RuntimeEnvironment.getApplication())
        {
            application = RuntimeEnvironment.getApplication();
            freshProcess();
        }
        if (server == null)
        {
            server = FinancerServer.start(0, "stubs/server/seed.json");
            System.setProperty("api.base.url", "http://api.example:" + server.port() + "/");
        }
        return server;
    }

    /**
     * Robolectric gives each test a new Application but keeps the classes, so the app's static state
     * (preferences and server client bound to the last test's Application, dialogs holding its
     * activities, the in-memory database) is dropped here, as a new process on a device would.
     */
    private static void freshProcess() throws Exception
    {
        // Each named class and field must exist exactly as written; otherwise reflection throws
        // and every test fails here.
        setStatic("com.zalvitro.financer.api.ApiClient", "retrofit", null);
        setStatic("com.zalvitro.financer.util.AppPreferences", "instance", null);
        setStatic("com.zalvitro.financer.util.AppUtils", "cachedLogin", "");
        setStatic("com.zalvitro.financer.dialog.ToastDialog", "instance", null);
        setStatic("com.zalvitro.financer.dialog.CustomDialog", "instance", null);
        setStatic("com.zalvitro.financer.dialog.ThrowOrderDialog", "instance", null);
        setStatic("com.zalvitro.financer.service.TaskService", "busy", false);
        setStatic("com.zalvitro.financer.receiver.WifiChangeReceiver", "wifiConnected", false);
        setStatic("com.zalvitro.financer.download.UpdateManager", "downloadId", -1L);
        // The bound views' click guard, closed by a last click whose reopening was never run.
        setStatic("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // The map is read by reflection and emptied in place, so the class keeps the same map
        // object.
        java.lang.reflect.Field stores = Class.forName("io.realm.internal.SharedRealm").getDeclaredField("STORES");
        stores.setAccessible(true);
        ((java.util.Map<?, ?>) stores.get(null)).clear();
        // Preferences are set up again only after their instance is cleared, so they bind to the
        // new Application.
        com.zalvitro.financer.util.AppPreferences.init(application);
    }

    private static void setStatic(String type, String name, Object value) throws Exception
    {
        java.lang.reflect.Field field = Class.forName(type).getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Forgets the activities started so far (such as the home screen's permission request). */
    public static void forgetStartedActivities()
    {
        // Idling first lets tasks already posted to the main looper make their starts before the
        // queue is drained.
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    /** Runs the main looper until the screen starts another activity or twenty seconds pass. */
    public static Intent awaitNextActivity(Activity activity) throws InterruptedException
    {
        for (int i = 0; i < 400; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** Runs the main looper until the condition holds (its views there, its assertions met) or twenty seconds pass. */
    public static void awaitServer(Runnable condition) throws InterruptedException
    {
        for (int i = 0; i < 400; i++)
        {
            shadowOf(Looper.getMainLooper()).idle();
            try
            {
                condition.run();
                return;
            }
            catch (AssertionError | RuntimeException notYet)
            {
                // A failed assertion, or an exception such as a view that is still null, means the
                // condition is not met yet, so the loop tries again.
                Thread.sleep(50);
            }
        }
        // The last try runs outside the catch, so a condition that is still unmet fails the test
        // with its own error.
        condition.run();
    }

    /** Runs the services the app has started since the last call, in order, as Android would. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception
    {
        Intent intent;
        // Each service is removed from the queue as it is taken, so services started by the ones
        // run here are picked up by the same loop.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null)
        {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type))
            {
                // An IntentService's work runs synchronously through handleIntent, and the service
                // is then destroyed.
                Robolectric.buildIntentService((Class<? extends IntentService>) type, intent).create().handleIntent().destroy();
            }
            else
            {
                // Other services are created and given one start with flags 0 and start id 1; they
                // are not destroyed.
                Robolectric.buildService(type, intent).create().startCommand(0, 1);
            }
            // Delivers what the service posted to the main thread before the next service runs.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the splash and returns the Intent it starts after its three seconds. */
    public static Intent splash() throws Exception
    {
        server();
        // Earlier starts are dropped so that the splash's own start is the one returned.
        forgetStartedActivities();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Advancing the looper's clock by three seconds fires the splash's delayed start without
        // waiting in real time.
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
        // The splash goes to login only when no session is kept, which the logout above makes sure
        // of.
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        typeAndLogIn(login, account, password);
        Intent next = awaitNextActivity(login);
        assertNotNull(next);
        // Services run before returning, so the sync is done before the caller builds the next
        // screen.
        runStartedServices();
        return next;
    }
}
