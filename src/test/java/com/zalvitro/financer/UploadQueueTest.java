/*
 * Drives the loan-details edit screen under Robolectric against a shared stub server that a test
 * can switch off and on. failedPhoto switches the server off, adds an album picture and waits
 * until the stored attachment shows a failed upload. cellWith lays out the list row by row to find
 * a cell showing a given mark, and wifi fakes the system's Wi-Fi broadcast. The test then checks
 * that a failed upload is retried in two ways: by a Wi-Fi reconnect, and by a tap on the failed
 * photo's cell.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.view.View;

import com.zalvitro.financer.act.LoanDetailsEditActivity;
import com.zalvitro.financer.realm.model.Attachment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import stubserver.FinancerServer;
import stubserver.LoanDetailsState;

/** J42: a photo whose upload failed is marked so, and sent again when Wi-Fi comes back or when it is tapped. */
@RunWith(RobolectricTestRunner.class)
public class UploadQueueTest
{
    /**
     * One server shared through AppFlow; it is reset before each test so every test starts from
     * the same stored rows.
     */
    private FinancerServer server;

    @Before
    public void reset() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    @After
    public void serverBack() throws Exception
    {
        // Runs even when a test fails partway, so no later test starts with the server left
        // unreachable.
        server.reachable(true);
    }

    /** Adds a picture from the album to the draft while the server is down; its upload fails. */
    private Attachment failedPhoto(LoanDetailsEditActivity edit, String name) throws Exception
    {
        // The picture must exist before the album is opened, and the server must be down before
        // the pick so that the upload started by the pick fails.
        LoanFlow.picture(name);
        server.reachable(false);
        LoanFlow.click(edit, R.id.btn_add);
        LoanFlow.click(edit, R.id.dialog_photo_select_btn_gallery);
        LoanFlow.pickPhotos(edit, 2234);
        // The pick only starts the upload service, and this runs it.
        AppFlow.runStartedServices();
        // The attachment is looked up by file name, and with duplicate names only the first match
        // is checked. The Realm object is read again inside awaitServer, so the check sees the
        // status the failed upload later writes, which the test expects to be 404.
        final Attachment photo = Realm.getDefaultInstance().where(Attachment.class).equalTo("fileName", name).findFirst();
        AppFlow.awaitServer(() -> assertEquals(404, photo.getStatus()));
        return photo;
    }

    /** The photo cell of the list that shows this mark (uploaded or failed), scrolled to as a user would; or null. */
    private static View cellWith(LoanDetailsEditActivity edit, int mark)
    {
        android.support.v7.widget.RecyclerView list = edit.findViewById(R.id.rv_list);
        // Scrolling only requests a layout. Measuring and laying out the list at its current size
        // binds the row at position i, so findViewHolderForAdapterPosition can return it instead
        // of null.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
        {
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            android.support.v7.widget.RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            // The first row whose item view contains a view with the mark's id wins; null means no
            // row shows the mark.
            if (row != null && LoanFlow.find(row.itemView, mark) != null) return row.itemView;
        }
        return null;
    }

    private void wifi(NetworkInfo.State state)
    {
        // A connected or disconnected Wi-Fi NetworkInfo, marked available, whose detailed state
        // matches the plain state.
        NetworkInfo info = ShadowNetworkInfo.newInstance(state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, state);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
        // Idling the main looper delivers the broadcast to registered receivers before this
        // returns.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void aFailedUploadIsMarkedAndSentAgainOnWifiOrATap() throws Exception
    {
        final LoanDetailsEditActivity edit = Robolectric.buildActivity(LoanDetailsEditActivity.class, LoanFlow.fromList("Anna Brown")).setup().get();
        final Attachment first = failedPhoto(edit, "contract.jpg");
        // Confirming the form while an attachment has failed shows the has_failure_file toast.
        assertNotNull(cellWith(edit, R.id.content_upload_failure));
        LoanFlow.click(edit, R.id.toolbar_confirm);
        assertEquals(edit.getString(R.string.has_failure_file), ShadowToast.getTextOfLatestToast());

        // The server is back and Wi-Fi reconnects: the queue runs again.
        server.reachable(true);
        // Going through disconnected first makes the connected broadcast a real change of state,
        // not a repeat.
        wifi(NetworkInfo.State.DISCONNECTED);
        wifi(NetworkInfo.State.CONNECTED);
        AppFlow.runStartedServices();
        AppFlow.awaitServer(() -> assertEquals(200, first.getStatus()));
        // Counts every file row the server holds for loan 1, so a retry that uploaded twice or not
        // at all changes the number; the later tap retry must add exactly one more, from 3 to 4.
        assertEquals(3, LoanDetailsState.rows(server, "loan_files", "finance_id", 1));
        assertEquals(null, cellWith(edit, R.id.content_upload_failure));

        // Another one fails; a tap on it once the server is back sends it.
        final Attachment second = failedPhoto(edit, "licence.jpg");
        // The cell is found while the server is still down, so the tap that follows is what
        // triggers the retry.
        View cell = cellWith(edit, R.id.content_upload_failure);
        server.reachable(true);
        cell.findViewById(R.id.content_img_btn).performClick();
        AppFlow.runStartedServices();
        AppFlow.awaitServer(() -> assertEquals(200, second.getStatus()));
        assertEquals(4, LoanDetailsState.rows(server, "loan_files", "finance_id", 1));
        // A successful upload also gives the attachment an object id.
        assertNotNull(second.getObjectId());
    }
}
