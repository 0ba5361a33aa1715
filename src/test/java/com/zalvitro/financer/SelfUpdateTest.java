/*
 * Drives the self-update job end to end under Robolectric. Setup resets the shared server,
 * publishes one release with version code 2 and puts the device on a mobile network. The first
 * test follows that release from the home dialog through the account and update screens to a
 * queued download request. It then plays the download manager's part and follows the install
 * intent and the package-replaced broadcast until the file is removed. The second test shows that
 * a running download blocks a second request. UpdateManager keeps the download id and the
 * downloading state statically, so the order of clicks and looper idles matters.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalvitro.financer.act.AccountActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.UpdateActivity;
import com.zalvitro.financer.download.UpdateManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/**
 * Self-update (J40): the server's newer release is offered on the home screen; the update screen
 * asks Android's download manager for its file (off Wi-Fi after a confirm), the completion the host
 * reports leads to the install intent, and the replaced package removes the downloaded file.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfUpdateTest
{
    /**
     * The install intent is expected to carry this MIME type for package archives.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";

    private Application app;

    /**
     * Runs before each test, so every test starts from the server's reset data with exactly one
     * published release and a mobile connection.
     */
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
        app = RuntimeEnvironment.getApplication();
        // The back office publishes release 1.1, whose package the server holds.
        JsonObject release = new JsonObject();
        // Later the installed package's own code is raised to 2, and from then on this release is
        // no longer offered.
        release.addProperty("version_code", 2);
        release.addProperty("version", "1.1");
        release.addProperty("file", "financer-1.1.apk");
        release.addProperty("detail", "Message centre and faster sync");
        release.addProperty("force_update", 0);
        AppFlow.server().stored("releases").add(release);
        // The device is on a mobile network, not on Wi-Fi.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected TYPE_MOBILE network that is not Wi-Fi is what makes the update screen ask
        // for a confirm before queuing the download.
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void newerReleaseIsOfferedDownloadedInstalledAndItsFileRemoved() throws Exception
    {
        // Logging in and setting up home starts the release check; forgetting started activities
        // afterwards makes the next awaitNextActivity see only the account screen's start.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        AppFlow.forgetStartedActivities();
        // The dialog exists only once the server's release answer has reached the main thread, so
        // the test waits for it before reading its text.
        AppFlow.awaitServer(() -> assertNotNull(home.findViewById(R.id.dialog_update_message)));
        assertTrue(text(home, R.id.dialog_update_message), text(home, R.id.dialog_update_message).contains("1.1"));
        home.findViewById(R.id.dialog_update_cancel).performClick();

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        account.findViewById(R.id.account_update).performClick();
        // The intent the account screen started is fed into a controller that is kept, so the
        // update screen can be paused and resumed at the end.
        Intent toUpdate = AppFlow.awaitNextActivity(account);
        ActivityController<UpdateActivity> controller = Robolectric.buildActivity(UpdateActivity.class, toUpdate).setup();
        UpdateActivity update = controller.get();
        update.findViewById(R.id.update_btn).performClick();
        update.findViewById(R.id.dialog_update_ok).performClick();
        // Off Wi-Fi the download waits for a confirm.
        assertEquals(-1, UpdateManager.getDownloadId());
        // Lets delayed main-looper work within 500 ms run, so the confirm dialog is on screen
        // before its confirm button is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        update.findViewById(R.id.dialog_custom_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up in the shadow download manager by the id UpdateManager kept;
        // its URI path is built from the release's file name.
        long id = UpdateManager.getDownloadId();
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        assertEquals("/files/financer-1.1.apk", request.getUri().getPath());
        // The app later reads the archive from this destination, so the test writes the downloaded
        // bytes exactly there.
        File apk = new File(request.getDestination().getPath());

        // The download manager, as the host: fetches the server's file and reports its completion.
        byte[] bytes;
        // Fetches the real bytes from the server, so the later assertArrayEquals compares the
        // installed file against what was served.
        try (InputStream in = new URL(request.getUri().toString()).openStream())
        {
            bytes = readAll(in);
        }
        Files.write(apk.toPath(), bytes);
        // Full size, bytes so far and a successful status, followed by a content change on the
        // download's URI, are what the update screen observes; after idling, its status reads
        // finished.
        request.setTotalSize(bytes.length);
        request.setBytesSoFar(bytes.length);
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads/" + id), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update.getString(R.string.self_update_stat_finish), text(update, R.id.update_stat));
        AppFlow.forgetStartedActivities();
        // The completion broadcast carries the same id the app queued; its handling starts the
        // install activity, which is captured fresh because the earlier starts were forgotten.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        Intent install = AppFlow.awaitNextActivity(update);
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        // The install intent points at the downloaded file, and that file still holds exactly the
        // served bytes.
        assertEquals(apk.getPath(), install.getData().getPath());
        assertArrayEquals(bytes, Files.readAllBytes(apk.toPath()));

        // The host installs the package: the archive reads as version 2, which is now installed.
        PackageInfo archive = new PackageInfo();
        // The package manager now reads the archive as version 2 of this package and reports the
        // installed package as version 2, the state an installer would leave.
        archive.packageName = app.getPackageName();
        archive.versionCode = 2;
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = app.getPackageName();
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getPath(), archive);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        // Robolectric registers the manifest's receivers by action only, so a broadcast with the package
        // data would match none; the host hands it to the receivers the manifest gives for it.
        Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
        for (android.content.BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(replaced))
        {
            // Calling each receiver directly delivers the intent with its package data intact.
            receiver.onReceive(app, replaced);
        }
        // The receiver may delete the file off the main thread, so its removal is awaited rather
        // than asserted at once.
        AppFlow.awaitServer(() -> assertFalse(apk.exists()));
        // Pausing and resuming makes the update screen check versions again; with version 2
        // installed it shows the unavailable message for version name 1.0.
        controller.pause().resume();
        assertEquals(update.getString(R.string.self_update_unavailable, "1.0"), text(update, R.id.update_info));
    }

    @Test
    public void tappingUpdateWhileTheDownloadRunsSaysItIsRunning() throws Exception
    {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        AppFlow.awaitServer(() -> assertNotNull(home.findViewById(R.id.dialog_update_ok)));
        // The home dialog's update starts the download at once.
        home.findViewById(R.id.dialog_update_ok).performClick();
        // isDownloading is static, so the update screen built next sees the download the home
        // dialog started.
        assertTrue(UpdateManager.isDownloading());

        UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class).setup().get();
        assertFalse(update.findViewById(R.id.update_btn).isEnabled());
        // The button is disabled, but performClick still reaches its listener; the toast says the
        // download is running, and the request count stays at one.
        update.findViewById(R.id.update_btn).performClick();
        // Idled, so the bound views' click guard opens again for the tests after this one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(update.getString(R.string.self_update_stat_running), ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView.
     */
    private static String text(android.app.Activity activity, int id)
    {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException
    {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read returns -1 at end of stream; a zero return also ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }
}
