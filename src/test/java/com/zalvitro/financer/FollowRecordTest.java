/*
 * Covers adding follow-ups to a supplier in three cases. A phone follow-up goes through the
 * details screen and the choice screen, a visit follow-up takes a GPS fix and a camera photo, and
 * empty text or a missing fix is refused. Each screen is built from the Intent the previous one
 * started, and results are handed back with receiveResult, because Robolectric does not launch
 * started activities by itself. Helpers play the device side: device grants location and turns GPS
 * on, fix posts a location, DeviceGeocoder maps any coordinates to one fixed address, and
 * takePhoto acts as the camera. Saved follow-ups are read back from the stub server's stored
 * follows.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zalvitro.financer.act.AddFollowRecordActivity;
import com.zalvitro.financer.act.AddRecordPhoneActivity;
import com.zalvitro.financer.act.AddRecordVisitActivity;
import com.zalvitro.financer.act.PhotoSelectorActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * J22: adding a follow-up to a supplier by phone or by visit (the device's location, text and
 * photos), stored on the server; and the checks on the text and the location.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FollowRecordTest.DeviceGeocoder.class)
public class FollowRecordTest
{
    /** The device's address lookup, as the host answers it: one address for every place. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder
    {
        /**
         * Makes Geocoder.isPresent return true, so code that checks it before looking up an
         * address goes ahead.
         */
        @Implementation
        protected static boolean isPresent()
        {
            return true;
        }

        /**
         * Ignores maxResults and always answers one Address with ADDRESS as its first line and the
         * queried coordinates. The shown address therefore never depends on where the fix is.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults)
        {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, ADDRESS);
            address.setLatitude(latitude);
            address.setLongitude(longitude);
            return Collections.singletonList(address);
        }
    }

    /**
     * The fix's coordinates, which the stored visit is compared to within 0.01 degrees.
     */
    static final double LATITUDE = 45.75, LONGITUDE = 126.63;
    static final String ADDRESS = "North City, Harbour Road 8";

    @Before
    public void logIn() throws Exception
    {
        // Reset, log in as admin, then forget the activities the login started. Each test's
        // awaitNextActivity then sees only the screens that test opens.
        AppFlow.server().reset();
        AppFlow.logIn("admin", "admin123");
        AppFlow.forgetStartedActivities();
    }

    /** The "add follow" screen of supplier 1, as its details screen starts it. */
    static AddFollowRecordActivity openAddFollow() throws Exception
    {
        // The supplier is passed as the int extra id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddFollowRecordActivity.class);
        intent.putExtra("id", 1);
        return Robolectric.buildActivity(AddFollowRecordActivity.class, intent).setup().get();
    }

    /** Opens the screen the button starts, from the Intent it started. */
    static <T extends Activity> T follow(Activity from, int button, Class<T> type) throws Exception
    {
        // The button must start a screen of exactly the given type, and a null or different Intent
        // fails before any screen is built.
        from.findViewById(button).performClick();
        Intent next = AppFlow.awaitNextActivity(from);
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** The device as the host gives it: location permission and GPS on. */
    static void device()
    {
        // Both fine and coarse location are granted, and GPS is the provider turned on, matching
        // the provider of the fix below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** A GPS fix from the device's location service. */
    static void fix()
    {
        // Besides the coordinates, the fix carries an accuracy of 5 m, the current time and a
        // satellites count of 7, the fields a real GPS reading has.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(LATITUDE);
        fix.setLongitude(LONGITUDE);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        Bundle extras = new Bundle();
        extras.putInt("satellites", 7);
        fix.setExtras(extras);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Delivering the location and then idling the main looper lets the location listeners and
        // the address lookup update the screen before the caller asserts.
        shadowOf(locations).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes a photo through the photo selector the screen started: the camera writes the file it was
     * asked for and answers OK, and the selector's result goes back to the screen. Answers the photo's size.
     */
    static long takePhoto(Activity screen) throws Exception
    {
        // External storage must read as mounted before the selector is built, and the photo's
        // output file is then taken from the camera Intent.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent toSelector = AppFlow.awaitNextActivity(screen);
        assertNotNull(toSelector);
        assertEquals(PhotoSelectorActivity.class.getName(), toSelector.getComponent().getClassName());
        PhotoSelectorActivity selector = Robolectric.buildActivity(PhotoSelectorActivity.class, toSelector).setup().get();
        Intent camera = shadowOf(selector).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera Intent names its output file through EXTRA_OUTPUT, and the test writes an 8x8
        // RGB JPEG there, as a camera app would.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // The selector gets RESULT_OK from the camera and must finish, and its own result code and
        // Intent are then forwarded to the screen that started it.
        shadowOf(selector).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(selector.isFinishing());
        shadowOf(screen).receiveResult(toSelector, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // The file's length in bytes is returned so the served upload can be compared with it.
        return photo.length();
    }

    static View toolbarButton(Activity screen, int id)
    {
        // Searches the whole window from its decor view for the toolbar button.
        return screen.getWindow().getDecorView().findViewById(id);
    }

    @Test
    public void phoneFollowUpIsCreatedAndCommitted() throws Exception
    {
        // From supplier 1's details, as the handbook's way in.
        SupplierDetailsActivity details = SupplierDetailsTest.openDetails(0);
        RecyclerView timeline = details.findViewById(R.id.rv_list);
        // There are three timeline items before adding, so a count of four after the result shows
        // exactly one was added.
        AppFlow.awaitServer(() -> assertEquals(3, ((BaseQuickAdapter) timeline.getAdapter()).getData().size()));
        details.findViewById(R.id.btn_add_follow).performClick();
        AddFollowRecordActivity choose = EditSupplierTest.open(details, AddFollowRecordActivity.class);
        // The call button is on the choice screen, so the phone screen's Intent is awaited from
        // there and not from the details.
        AddRecordPhoneActivity phone = follow(choose, R.id.follow_record_call, AddRecordPhoneActivity.class);
        ((EditText) phone.findViewById(R.id.edit_record)).setText("Called the manager about the spring campaign");
        toolbarButton(phone, R.id.toolbar_finish).performClick();
        AppFlow.awaitServer(() -> assertTrue(phone.isFinishing()));
        // Result code 1234 marks a saved follow-up, and the choice screen is handed it below.
        assertEquals(1234, shadowOf(phone).getResultCode());

        JsonObject follow = AppFlow.server().stored("follows").get(0).getAsJsonObject();
        assertEquals("Called the manager about the spring campaign", follow.get("content").getAsString());
        // A phone follow-up is stored as type 1, while the visit test reads 2.
        assertEquals(1, follow.get("type").getAsInt());
        assertEquals(1, follow.get("supplier_id").getAsInt());
        assertEquals("Alex Admin", follow.get("create_name").getAsString());

        // The choice screen hands the result on to the details, where the new follow-up heads the timeline.
        shadowOf(choose).receiveResult(shadowOf(choose).getNextStartedActivityForResult().intent, 1234, null);
        EditSupplierTest.handBack(details, choose);
        AppFlow.awaitServer(() -> assertEquals(4, ((BaseQuickAdapter) timeline.getAdapter()).getData().size()));
        // The new follow-up's text is on timeline row 1, not row 0.
        assertEquals("Called the manager about the spring campaign", SupplierListTest.text(SupplierListTest.row(timeline, 1), R.id.item_content));
    }

    @Test
    public void visitFollowUpTakesTheLocationTextAndPhotos() throws Exception
    {
        device();
        AddRecordVisitActivity visit = follow(openAddFollow(), R.id.follow_record_visit, AddRecordVisitActivity.class);
        fix();
        assertEquals(ADDRESS, ((TextView) visit.findViewById(R.id.text_location)).getText().toString());

        RecyclerView photos = visit.findViewById(R.id.rv_list);
        // The list is measured and laid out by hand so its view holders exist, and the one at
        // adapter position 1 has the add-photo button.
        photos.measure(0, 0);
        photos.layout(0, 0, 1000, 2000);
        RecyclerView.ViewHolder add = photos.findViewHolderForAdapterPosition(1);
        add.itemView.findViewById(R.id.content_img_btn).performClick();
        // The camera button belongs to the photo-source dialog, so it is looked up in the window's
        // decor view.
        visit.getWindow().getDecorView().findViewById(R.id.dialog_photo_select_btn_camera).performClick();
        long photoBytes = takePhoto(visit);

        ((EditText) visit.findViewById(R.id.edit_record)).setText("Visited the showroom");
        toolbarButton(visit, R.id.toolbar_finish).performClick();
        AppFlow.awaitServer(() -> assertTrue(visit.isFinishing()));
        assertEquals(1234, shadowOf(visit).getResultCode());

        JsonObject follow = AppFlow.server().stored("follows").get(0).getAsJsonObject();
        assertEquals("Visited the showroom", follow.get("content").getAsString());
        assertEquals(2, follow.get("type").getAsInt());
        // The stored address is the geocoder's fixed answer, not a value typed by the user.
        assertEquals(ADDRESS, follow.get("address").getAsString());
        // The fix comes shifted to the map's coordinates, a few hundred metres at most.
        assertEquals(LATITUDE, follow.get("latitude").getAsDouble(), 0.01);
        assertEquals(LONGITUDE, follow.get("longitude").getAsDouble(), 0.01);
        assertEquals(1, follow.getAsJsonArray("photo_list").size());
        String url = follow.getAsJsonArray("photo_list").get(0).getAsJsonObject().get("url").getAsString();
        // The photo's url is fetched from the stub server, and the served byte count must equal
        // the written file's length.
        try (InputStream served = new URL(url).openStream())
        {
            assertEquals(photoBytes, served.readAllBytes().length);
        }
        // A successful commit leaves no follow_drafts behind.
        assertEquals(0, AppFlow.server().stored("follow_drafts").size());
    }

    @Test
    public void emptyTextAndAMissingFixAreRefused() throws Exception
    {
        AddRecordPhoneActivity phone = follow(openAddFollow(), R.id.follow_record_call, AddRecordPhoneActivity.class);
        // With empty text the finish button is disabled, yet a direct performClick still reaches
        // its listener and shows the empty-content toast.
        assertFalse(toolbarButton(phone, R.id.toolbar_finish).isEnabled());
        toolbarButton(phone, R.id.toolbar_finish).performClick();
        assertEquals(phone.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());

        // No location permission: the location line says so; without a fix the visit is refused.
        AddRecordVisitActivity visit = follow(openAddFollow(), R.id.follow_record_visit, AddRecordVisitActivity.class);
        // device() is not called in this test, so no location permission is granted, and idling
        // lets the screen show its permission message.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(visit.getString(R.string.error_location_permission), ((TextView) visit.findViewById(R.id.text_location)).getText().toString());
        ((EditText) visit.findViewById(R.id.edit_record)).setText("Visited the showroom");
        toolbarButton(visit, R.id.toolbar_finish).performClick();
        assertEquals(visit.getString(R.string.error_location), ShadowToast.getTextOfLatestToast());
        // The refused visit stays open, and no draft reaches the server.
        assertFalse(visit.isFinishing());
        assertEquals(0, AppFlow.server().stored("follow_drafts").size());
    }
}
