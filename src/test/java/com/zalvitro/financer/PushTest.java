/*
 * Stands in for the push service by broadcasting its Intent to the app's own package, then checks
 * what the receiver leaves behind: a feedback log line, a posted notification and the Intent that
 * notification would start. The message test keeps one Home controller, so the tapped Intent can
 * be delivered to it with newIntent; it then checks that a second push refreshes the list. The
 * release test pushes an update payload and goes through the forced-update screen's back and exit
 * behaviour. Before each test the server is reset and the application taken. send stores each
 * message on the server before pushing it, so a refresh can find it.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

/**
 * Push notifications (J43): the push service's broadcasts, sent here as that host would, reach the
 * app's receiver, which sends the receipt and posts a notification for a new message or release.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest
{
    /**
     * Taken in the setup before each test; the broadcasts and the notification manager both go
     * through it.
     */
    private Application app;

    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void messagePushIsReceiptedNotifiedOpensTheMessagesAndRefreshesThem() throws Exception
    {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                AppFlow.logIn("admin", "admin123")).setup();
        HomeActivity home = controller.get();
        AppFlow.forgetStartedActivities();

        // The back office stores a new message and pushes it.
        send("Loan submitted", "2024-02-01 09:00", "task-1");
        // Trace: task "task-1" is sent with message id "msg-task-1", and the receiver's feedback
        // log must name both.
        assertTrue(ShadowLog.getLogsForTag("PushManager").stream()
                .anyMatch(log -> log.msg.equals("feedback 90001 for task task-1, message msg-task-1")));
        // Index 0 is the notification this push posted.
        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        assertEquals("Loan submitted", notification.extras.getString(Notification.EXTRA_TITLE));
        // The saved Intent is the one the PendingIntent would start when the notification is
        // tapped.
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals(300, tapped.getIntExtra("type", 0));

        // The tap brings the running home screen (single task) to its messages, the pushed one on top.
        controller.newIntent(tapped);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = home.findViewById(R.id.rv_list);
        // The list refreshes from the server, so the check waits until the pushed message is the
        // first title.
        AppFlow.awaitServer(() -> assertEquals("Loan submitted", firstTitle(list)));

        // While the messages show, the next push refreshes them.
        send("Loan returned", "2024-02-02 09:00", "task-2");
        AppFlow.awaitServer(() -> assertEquals("Loan returned", firstTitle(list)));
        assertEquals(9, list.getAdapter().getItemCount());
    }

    @Test
    public void releasePushIsStoredAndItsNotificationOpensTheForcedUpdate() throws Exception
    {
        AppFlow.logIn("admin", "admin123");
        JsonObject release = new JsonObject();
        release.addProperty("version_code", 3);
        release.addProperty("version", "1.2");
        // The download URL is built from the test's API base URL system property.
        release.addProperty("url", System.getProperty("api.base.url") + "files/financer-1.1.apk");
        release.addProperty("detail", "Required by the new payout rules");
        release.addProperty("force_update", 1);
        JsonObject payload = new JsonObject();
        payload.addProperty("title", "Update");
        payload.addProperty("description", "Version 1.2 is out");
        payload.addProperty("type", 2);
        // The release details travel as a JSON string nested under "data" in the payload.
        payload.addProperty("data", release.toString());
        push(payload, "task-3");

        Notification notification = shadowOf(notifications()).getAllNotifications().get(0);
        Intent tapped = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(UpdateActivity.class.getName(), tapped.getComponent().getClassName());
        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, tapped).setup().get();
        TextView message = update.findViewById(R.id.dialog_update_message);
        assertTrue(message.getText().toString(), message.getText().toString().contains("1.2"));
        assertEquals(update.getString(R.string.exit_force_update),
                ((TextView) update.findViewById(R.id.dialog_update_cancel)).getText().toString());

        // A forced update blocks leaving with back: it only asks to press again to exit.
        update.onBackPressed();
        // One back press must not close a forced update; it only shows the press-again toast.
        assertFalse(update.isFinishing());
        assertEquals(update.getString(R.string.exit_app), ShadowToast.getTextOfLatestToast());
        update.findViewById(R.id.dialog_update_cancel).performClick();
        // The cancel button, labelled as an exit, finishes the screen once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(update.isFinishing());
    }

    private NotificationManager notifications()
    {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Stores a message for the admin on the server and pushes it, as the back office does. */
    private void send(String title, String time, String task) throws Exception
    {
        JsonObject message = new JsonObject();
        // With n messages already stored, the new one gets id n + 1, so ids stay distinct as long
        // as messages are only added.
        message.addProperty("msg_id", AppFlow.server().stored("messages").size() + 1);
        message.addProperty("uid", 1);
        message.addProperty("push_type", 1);
        message.addProperty("finance_id", 4);
        message.addProperty("title", title);
        message.addProperty("description", title + ": loan 4.");
        message.addProperty("create_time", time);
        message.addProperty("status", 0);
        message.addProperty("image_url", "");
        // The message is stored before the push, so the refresh the push starts can already find
        // it.
        AppFlow.server().stored("messages").add(message);
        JsonObject payload = new JsonObject();
        payload.addProperty("title", title);
        payload.addProperty("description", title + ": loan 4.");
        payload.addProperty("type", 1);
        push(payload, task);
    }

    /** The push service's delivery of a payload to the app. */
    private void push(JsonObject payload, String task)
    {
        // setPackage limits the broadcast to this app's receivers; the payload goes as UTF-8
        // bytes, and the message id is built as "msg-" plus the task.
        app.sendBroadcast(new Intent(PushManager.ACTION).setPackage(app.getPackageName()).putExtra("action", 10001)
                .putExtra("payload", payload.toString().getBytes(StandardCharsets.UTF_8))
                .putExtra("taskid", task).putExtra("messageid", "msg-" + task));
        // The receiver runs on the main looper, so the looper is run before the test looks at the
        // notifications.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String firstTitle(RecyclerView list)
    {
        // Scrolling to the top and running the looper makes sure a holder is bound for position 0
        // if the list has one.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        // The first row can still be the list's loading row while the refresh runs.
        TextView title = holder == null ? null : (TextView) holder.itemView.findViewById(R.id.message_title);
        // A missing holder or title gives null, which fails the caller's equality check.
        return title == null ? null : title.getText().toString();
    }
}
