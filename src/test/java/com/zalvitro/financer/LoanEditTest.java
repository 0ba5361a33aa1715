/*
 * Exercises editing a draft loan. The test picks a photo from the gallery, lets its upload run,
 * changes a field, and confirms through the dialogs until the success screen starts, then reads
 * the loan back from the stub server. A second test shows that confirm is refused while there is
 * no photo or while an added photo's upload has not run, and that the loan's status is left
 * unchanged. Upload progress is observed both in the local Realm Attachment and in the server's
 * loan_files rows.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zalvitro.financer.act.LoanDetailsEditActivity;
import com.zalvitro.financer.act.SuccessActivity;
import com.zalvitro.financer.realm.model.Attachment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;
import stubserver.FinancerServer;
import stubserver.LoanDetailsState;

/** J11: a draft loan edited, given a photo that the upload queue sends, and submitted. */
@RunWith(RobolectricTestRunner.class)
public class LoanEditTest
{
    private FinancerServer server;

    @Before
    public void logIn() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    @Test
    public void aDraftWithAnUploadedPhotoIsUpdatedAndSubmitted() throws Exception
    {
        // Provides a picture named contract.jpg for the gallery pick below.
        LoanFlow.picture("contract.jpg");
        final LoanDetailsEditActivity edit = Robolectric.buildActivity(LoanDetailsEditActivity.class, LoanFlow.fromList("Anna Brown")).setup().get();
        LoanFlow.click(edit, R.id.btn_add);
        LoanFlow.click(edit, R.id.dialog_photo_select_btn_gallery);
        LoanFlow.pickPhotos(edit, 2234);
        // Running the started services lets the queued upload reach the server, and the second
        // test skips this call to get a pending upload.
        AppFlow.runStartedServices();
        // Loan 1 has three loan_files rows once the new photo is stored.
        AppFlow.awaitServer(() -> assertEquals(3, LoanDetailsState.rows(server, "loan_files", "finance_id", 1)));
        Realm realm = Realm.getDefaultInstance();
        // The new attachment is picked by an id of 1000 or more, which keeps it apart from the
        // loan's other attachments.
        Attachment photo = realm.where(Attachment.class).equalTo("financeId", 1L).greaterThanOrEqualTo("id", 1000).findFirst();
        // A status of 200 and a server object id mark the upload as finished, and materialType 1
        // is the type read for this photo.
        AppFlow.awaitServer(() -> assertEquals(200, photo.getStatus()));
        assertNotNull(photo.getObjectId());
        assertEquals(1, photo.getMaterialType());
        realm.close();

        ((android.widget.EditText) edit.findViewById(R.id.edit_name)).setText("Lina Changed");
        LoanFlow.click(edit, R.id.toolbar_confirm);
        LoanFlow.click(edit, R.id.dialog_custom_confirm);
        // The screen checks and sends the form half a second after the confirmation.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // The loan's product has no system: the throw-order dialog asks how to send it.
        LoanFlow.click(edit, R.id.dialog_custom_confirm);
        Intent next = AppFlow.awaitNextActivity(edit);
        // If no Intent was started, the failure message is the latest toast's text, which shows
        // why the submit stopped.
        assertNotNull(ShadowToast.getTextOfLatestToast() + "", next);
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Lina Changed", LoanDetailsState.loan(server, 1).get("user_name").getAsString());
        // The submitted loan reads status 2, while the draft in the second test stays at 1.
        assertEquals(2, LoanDetailsState.loan(server, 1).get("status").getAsInt());
    }

    @Test
    public void aDraftWithoutPhotosOrWithAPendingUploadIsNotSubmitted() throws Exception
    {
        final LoanDetailsEditActivity edit = Robolectric.buildActivity(LoanDetailsEditActivity.class, LoanFlow.fromList("Daniel Evans")).setup().get();
        LoanFlow.click(edit, R.id.toolbar_confirm);
        // With no photo at all, confirm stops at the must-upload toast.
        assertEquals(edit.getString(R.string.must_upload_file), ShadowToast.getTextOfLatestToast());

        // A photo whose upload has not run yet.
        LoanFlow.picture("contract.jpg");
        LoanFlow.click(edit, R.id.btn_add);
        LoanFlow.click(edit, R.id.dialog_photo_select_btn_gallery);
        LoanFlow.pickPhotos(edit, 2234);
        LoanFlow.click(edit, R.id.toolbar_confirm);
        // No services were run, so the photo is still pending and confirm is refused with the
        // uploading toast.
        assertEquals(edit.getString(R.string.has_uploading_file), ShadowToast.getTextOfLatestToast());
        // Loan 4 is still at status 1 on the server after both refusals.
        assertEquals(1, LoanDetailsState.loan(server, 4).get("status").getAsInt());
    }
}
