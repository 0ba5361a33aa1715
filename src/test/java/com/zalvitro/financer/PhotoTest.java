/*
 * Follows one photo through the loan screens. The selector's camera path stores an attachment in
 * Realm, the started upload service sends it to the stub server, and the loan's gallery lists it
 * among the server's photos. The gallery then saves it through the download manager, and two
 * selector mistakes each end in a toast. DeviceMediaStore replaces MediaStore's path-based
 * insertImage for the whole class through @Config. The open and selector helpers reach the loan
 * from the home list and start the selector from the add dialog.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.LoanDetailsEditActivity;
import com.zalvitro.financer.act.LoanGalleryActivity;
import com.zalvitro.financer.act.PhotoSelectorActivity;
import com.zalvitro.financer.realm.model.Attachment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import io.realm.Realm;
import stubserver.FinancerServer;

/** J44: a photo taken with the camera for a loan, shown in the loan's gallery and saved from it; an empty album pick. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhotoTest.DeviceMediaStore.class)
public class PhotoTest
{
    /** The device's media store, which reads an image file into its gallery (Robolectric's image decoder can't). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore
    {
        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String name, String description)
        {
            // Decodes the file into a bitmap and hands it to the bitmap overload of insertImage,
            // which Robolectric supports.
            return MediaStore.Images.Media.insertImage(resolver, android.graphics.BitmapFactory.decodeFile(path), name, description);
        }
    }

    /**
     * Reset before each test so that the loan's file rows start from the seeded three photos'
     * state.
     */
    private FinancerServer server;

    @Before
    public void reset() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    /** Opens the loan of this customer from the home list, as a tap on its row does. */
    private static LoanDetailsEditActivity open(HomeActivity home, String customer) throws Exception
    {
        // The home screen's loan list lives in the fragment in content_frame.
        RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView().findViewById(R.id.rv_list);
        // awaitServer retries until the customer's row has loaded into the list.
        AppFlow.awaitServer(() -> LoanListTest.row(list, customer));
        LoanListTest.click(LoanListTest.row(list, customer).findViewById(R.id.click_view));
        return Robolectric.buildActivity(LoanDetailsEditActivity.class, AppFlow.awaitNextActivity(home)).setup().get();
    }

    /** The photo selector the screen started, from the dialog's button with this id. */
    private static Intent selector(Activity screen, int button) throws Exception
    {
        // Forgets earlier started activities so that awaitNextActivity returns the selector.
        AppFlow.forgetStartedActivities();
        LoanFlow.click(screen, R.id.btn_add);
        // The add button opens the photo dialog, and `button` picks the camera or the gallery from
        // it.
        LoanFlow.click(screen, button);
        Intent toSelector = AppFlow.awaitNextActivity(screen);
        assertEquals(PhotoSelectorActivity.class.getName(), toSelector.getComponent().getClassName());
        return toSelector;
    }

    @Test
    public void aCameraPhotoIsStoredShownAndSavedAndAnEmptyPickIsRefused() throws Exception
    {
        // The device has its storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("admin", "admin123")).setup().get();
        AppFlow.forgetStartedActivities();
        LoanDetailsEditActivity edit = open(home, "Anna Brown");

        // The camera app takes the picture into the file the selector names, and answers OK.
        Intent toSelector = selector(edit, R.id.dialog_photo_select_btn_camera);
        PhotoSelectorActivity camera = Robolectric.buildActivity(PhotoSelectorActivity.class, toSelector).setup().get();
        // On setup the selector starts the camera at once; EXTRA_OUTPUT names the file the picture
        // must go to.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        File taken = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Writes an 8 by 6 black JPEG where the camera app would put its picture.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(8, 6, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", taken);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(2234, shadowOf(camera).getResultCode());
        // The selector finishes with code 2234, which is handed to the edit screen by hand because
        // Robolectric does not deliver it.
        shadowOf(edit).receiveResult(toSelector, 2234, null);
        Realm realm = Realm.getDefaultInstance();
        // The attachment is found by its file path and must belong to loan 1.
        Attachment photo = realm.where(Attachment.class).equalTo("filePath", taken.getPath()).findFirst();
        assertEquals(1L, photo.getFinanceId());
        AppFlow.runStartedServices();
        // The upload sets status 200; the Realm object is read again on each retry.
        AppFlow.awaitServer(() -> assertEquals(200, photo.getStatus()));
        realm.close();
        String url = null;
        // The server's file row whose file_id is the attachment's objectId gives the photo's URL.
        // If no row matches, url stays null and the comparisons below throw.
        for (JsonElement file : server.stored("loan_files")) {
            if (file.getAsJsonObject().get("file_id").getAsString().equals(photo.getObjectId())) url = file.getAsJsonObject().get("url").getAsString();
        }

        // Opened again, the loan's photos are the server's; the gallery shows all three.
        edit = open(home, "Anna Brown");
        AppFlow.forgetStartedActivities();
        // Tapping the first photo tile opens the gallery.
        LoanFlow.click(edit, R.id.content_img_btn, 0);
        Intent toGallery = AppFlow.awaitNextActivity(edit);
        assertEquals(LoanGalleryActivity.class.getName(), toGallery.getComponent().getClassName());
        LoanGalleryActivity gallery = Robolectric.buildActivity(LoanGalleryActivity.class, toGallery).setup().get();
        RecyclerView pages = gallery.findViewById(R.id.rv_list);
        assertEquals(3, pages.getAdapter().getItemCount());
        int page = 0;
        while (!url.equals(((LoanGalleryActivity.AttachmentAdapter) pages.getAdapter()).getItem(page).getUrl())) page++;
        pages.scrollToPosition(page);
        // Measuring and laying out at the current size makes the list bind the scrolled-to page.
        // Without that, findViewHolderForAdapterPosition finds no holder.
        pages.measure(View.MeasureSpec.makeMeasureSpec(pages.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(pages.getHeight(), View.MeasureSpec.EXACTLY));
        pages.layout(pages.getLeft(), pages.getTop(), pages.getRight(), pages.getBottom());
        // A long press on the photo shows the save option.
        pages.findViewHolderForAdapterPosition(page).itemView.findViewById(R.id.photo_drawee_view).performLongClick();
        LoanFlow.click(gallery, R.id.text_save_photo);

        // The download manager fetches it and tells the app it is done.
        DownloadManager downloads = (DownloadManager) gallery.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = 0;
        while (shadowOf(downloads).getRequest(id) == null || !url.equals(shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString())) id++;
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        File saved = new File(request.getDestination().getPath());
        // Plays the download manager's part: the folder is created and the URL's bytes are copied
        // to the destination. Files.copy fails if the file already exists.
        saved.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream())
        {
            Files.copy(in, saved.toPath());
        }
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Marks the request done and broadcasts completion with its id; the app's receiver toasts
        // success when the looper runs.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.attachment_save_successful), ShadowToast.getTextOfLatestToast());
        // The saved copy must hold exactly the bytes the camera wrote.
        assertArrayEquals(Files.readAllBytes(taken.toPath()), Files.readAllBytes(saved.toPath()));

        // Harmless mistakes: an album with nothing picked; the camera without storage.
        LoanFlow.picture("none.jpg").delete();
        // LoanFlow.picture stages a file and it is deleted at once, so the album pick returns
        // nothing; the selector then toasts and finishes.
        PhotoSelectorActivity album = Robolectric.buildActivity(PhotoSelectorActivity.class, selector(edit, R.id.dialog_photo_select_btn_gallery)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(album.getString(R.string.photo_select_error), ShadowToast.getTextOfLatestToast());
        assertEquals(true, album.isFinishing());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // With storage removed, the camera selector refuses during setup with the storage toast.
        Robolectric.buildActivity(PhotoSelectorActivity.class, selector(edit, R.id.dialog_photo_select_btn_camera)).setup();
        assertEquals(album.getString(R.string.sdcard_error), ShadowToast.getTextOfLatestToast());
    }
}
