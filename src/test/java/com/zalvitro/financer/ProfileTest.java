/*
 * Follows a user's account path: Home's drawer header opens the account screen, whose fields come
 * from the stored login profile. A picture written into the public pictures folder is picked and
 * uploaded. The test downloads it again from the URL held in the login info and matches it byte
 * for byte. It checks the same URL in the account image, in the drawer header and after a fresh
 * login. It ends by checking that an empty pick is refused and that the change-log and
 * change-password rows start their screens.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zalvitro.financer.act.AccountActivity;
import com.zalvitro.financer.act.CaptchaActivity;
import com.zalvitro.financer.act.ChangeLogActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * J4: the account screen from the drawer header shows the stored profile; a picked picture
 * becomes the avatar on the server, in the login info and in the drawer header; the change log
 * and the change-password screen open from it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest
{
    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
    }

    @Test
    public void accountShowsTheProfileAndAPickedPictureBecomesTheAvatar() throws Exception
    {
        Intent toHome = AppFlow.logIn("sales01", "sales123");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, toHome).setup().get();
        AppFlow.forgetStartedActivities();
        // The toolbar button starts the drawer's slide; this host draws no frames, so the slide is
        // finished without its animation.
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.toolbar_menu).performClick();
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
        View header = home.findViewById(R.id.header_view);
        assertEquals("Sam Sales", ((TextView) home.findViewById(R.id.header_name)).getText().toString());
        header.performClick();
        // The header click starts the account screen; its Intent is taken from Home.
        Intent toAccount = AppFlow.awaitNextActivity(home);
        assertEquals(AccountActivity.class.getName(), toAccount.getComponent().getClassName());

        AccountActivity account = Robolectric.buildActivity(AccountActivity.class, toAccount).setup().get();
        assertEquals("Sales Consultant", text(account, R.id.account_job_title));
        assertEquals("13800000002", text(account, R.id.account_phone));
        assertEquals("sales01", text(account, R.id.account_email));

        // The picker hands back the picture in the pictures folder (request 1002); it is uploaded.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // mkdirs makes sure the folder exists before the file is written; it may be missing in a
        // fresh test environment.
        pictures.mkdirs();
        byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        File me = new File(pictures, "me.png");
        Files.write(me.toPath(), picture);
        account.findViewById(R.id.account_header_img).performClick();
        // The upload runs against the server, so the check waits until the login info holds an
        // image URL.
        AppFlow.awaitServer(() -> assertNotNull(AppUtils.getLoginInfo().getImageUrl()));
        // The folder outlives this test: later picks must not find this picture.
        assertTrue(me.delete());
        String url = AppUtils.getLoginInfo().getImageUrl();
        // The bytes downloaded from the URL must equal the written picture, so the server stored
        // the file unchanged.
        assertArrayEquals(picture, read(url));
        assertEquals(url, sourceOf(account.findViewById(R.id.account_header_img)));
        // and the avatar can be changed again.
        assertTrue(account.findViewById(R.id.account_header_img).isEnabled());
        // The main looper runs first, so any work posted during the upload is done before the Home
        // header is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, sourceOf(home.findViewById(R.id.header_img)));
        // The server keeps it: the next login brings it back.
        AppFlow.logIn("sales01", "sales123");
        // A fresh login reloads the profile from the server, which must still answer the same URL.
        assertEquals(url, AppUtils.getLoginInfo().getImageUrl());

        // A pick that comes back empty is refused.
        account.a(1002, new ArrayList<>());
        assertEquals(account.getString(R.string.photo_select_error), ShadowToast.getTextOfLatestToast());

        account.findViewById(R.id.account_change_log).performClick();
        Intent toChangeLog = shadowOf(account).getNextStartedActivity();
        assertEquals(ChangeLogActivity.class.getName(), toChangeLog.getComponent().getClassName());
        ChangeLogActivity changeLog = Robolectric.buildActivity(ChangeLogActivity.class, toChangeLog).setup().get();
        WebView page = changeLog.findViewById(R.id.web_view);
        // The web view must have been asked for the bundled change-log asset.
        assertEquals("file:///android_asset/change_log.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws an IOException if the file is not packaged, so this line proves
        // it exists.
        changeLog.getAssets().open("change_log.html").close();

        // Pending looper work is run before the next click.
        shadowOf(Looper.getMainLooper()).idle();
        account.findViewById(R.id.account_change_password).performClick();
        // The click guard of the bound views opens again on the next loop turn.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(CaptchaActivity.class.getName(),
                shadowOf(account).getNextStartedActivity().getComponent().getClassName());
    }

    private static String text(AccountActivity screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String sourceOf(SimpleDraweeView view)
    {
        // String.valueOf turns a missing source URI into the text "null", so the comparison fails
        // instead of throwing.
        return String.valueOf(view.getController().getImageRequest().getSourceUri());
    }

    private static byte[] read(String url) throws Exception
    {
        // try-with-resources closes the stream even when the read fails.
        try (InputStream in = new URL(url).openStream())
        {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads in 4,096-byte chunks until read reports the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
