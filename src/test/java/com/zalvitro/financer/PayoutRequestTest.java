/*
 * Exercises the payout request forms that a loan's details screen opens, against the stub server.
 * The cases are a new-car request with three uploaded materials and a chosen payee card, decimal
 * editing in a money field, a returned request edited and sent again, and an incomplete used-car
 * request kept only as a draft on the device. fromDetails opens a details screen and follows one
 * of its buttons, and submit presses the toolbar submit and confirms its dialog. Results are read
 * back from the server through LoanDetailsState, and uploads from the local Realm.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvitro.financer.act.EditRequestNewActivity;
import com.zalvitro.financer.act.EditRequestOldActivity;
import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.SelectSupplierRecordsActivity;
import com.zalvitro.financer.act.SuccessActivity;

import com.zalvitro.financer.realm.model.Attachment;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.FinancerServer;
import stubserver.LoanDetailsState;

/** J12: a payout request applied for from a loan's details, with the payee card and the required materials. */
@RunWith(RobolectricTestRunner.class)
public class PayoutRequestTest
{
    /**
     * The shared stub server, reset before each test so that file rows, payout rows and loan
     * statuses start from the seeded data.
     */
    private FinancerServer server;

    /**
     * Only takes and resets the server; the test that needs another account logs in itself.
     */
    @Before
    public void logIn() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    /**
     * Opens the details of the admin's loan of this customer from the home list and presses the
     * button with this id; answers the screen it opens.
     */
    private Intent fromDetails(String customer, int button) throws Exception
    {
        // LoanFlow.fromList supplies the details intent for this customer's row in the home list.
        final LoanDetailsActivity details = Robolectric.buildActivity(LoanDetailsActivity.class, LoanFlow.fromList(customer)).setup().get();
        // The loading view goes away once the details have arrived, and only then are the buttons
        // set up.
        AppFlow.awaitServer(() -> assertEquals(View.GONE, details.findViewById(R.id.loan_manager_loading_view).getVisibility()));
        // Drops activities started earlier, so that awaitNextActivity answers the screen this
        // click starts and not an older one.
        AppFlow.forgetStartedActivities();
        LoanFlow.click(details, button);
        return AppFlow.awaitNextActivity(details);
    }

    /**
     * Submits a form by pressing the toolbar submit and then the confirm button of the custom
     * dialog it shows. The second of looper time lets delayed work and the request's answer run.
     * The form must show that dialog after submit, or the second click finds nothing.
     */
    private void submit(android.app.Activity form)
    {
        LoanFlow.click(form, R.id.toolbar_submit);
        LoanFlow.click(form, R.id.dialog_custom_confirm);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aNewCarPayoutWithCardAndMaterialsIsCreated() throws Exception
    {
        Intent toForm = fromDetails("Chloe Davis", R.id.btn_apply_request);
        assertEquals(EditRequestNewActivity.class.getName(), toForm.getComponent().getClassName());
        EditRequestNewActivity form = Robolectric.buildActivity(EditRequestNewActivity.class, toForm).setup().get();
        // Dismisses the dialog the form shows on opening so that later clicks reach the form.
        LoanFlow.tapOutsideDialog(form);
        LoanFlow.click(form, R.id.btn_request_risk_type);
        // Picks the first risk type in the selection list.
        LoanFlow.tapRow(form, R.id.select_list, 0);
        Realm realm = Realm.getDefaultInstance();
        // Each pass stages a picture, adds it to material row `material` from the gallery, and
        // runs the started upload services. It then waits until Realm holds material + 1 uploaded
        // attachments of material type 2 for loan 3: 1 after the first pass, 3 after the last.
        for (int material = 0; material < 3; material++)
        {
            LoanFlow.picture("material" + material + ".jpg");
            LoanFlow.click(form, R.id.btn_add, material);
            LoanFlow.click(form, R.id.dialog_photo_select_btn_gallery);
            LoanFlow.pickPhotos(form, 2234);
            AppFlow.runStartedServices();
            // A final copy, because the lambda cannot capture the changing loop variable.
            final int uploaded = material + 1;
            AppFlow.awaitServer(() -> assertEquals(uploaded, realm.where(Attachment.class)
                    .equalTo("financeId", 3L).equalTo("materialType", 2).equalTo("status", 200).findAll().size()));
        }
        realm.close();
        // Each upload adds a file row on the server; with the row loan 3 already had, that makes
        // four.
        assertEquals(4, LoanDetailsState.rows(server, "loan_files", "finance_id", 3));

        LoanFlow.click(form, R.id.btn_select_record);
        Intent toCards = AppFlow.awaitNextActivity(form);
        assertEquals(SelectSupplierRecordsActivity.class.getName(), toCards.getComponent().getClassName());
        SelectSupplierRecordsActivity cards = Robolectric.buildActivity(SelectSupplierRecordsActivity.class, toCards).setup().get();
        LoanFlow.click(cards, R.id.click_view);
        // Robolectric passes no results between activities built by hand, so the cards screen's
        // result code and intent are delivered to the form here.
        shadowOf(form).receiveResult(toCards, shadowOf(cards).getResultCode(), shadowOf(cards).getResultIntent());
        String account = ((TextView) form.findViewById(R.id.edit_request_pay_account)).getText().toString();
        // The chosen card fills the payee account, which the server is later checked to hold.
        assertEquals(false, account.isEmpty());

        submit(form);
        // Waits for the form's final confirm dialog. The latest toast is the assertion message, so
        // a failure shows what the server answered instead.
        AppFlow.awaitServer(() -> assertNotNull(ShadowToast.getTextOfLatestToast(), LoanFlow.find(form.getWindow().getDecorView(), R.id.dialog_confirm)));
        LoanFlow.click(form, R.id.dialog_confirm);
        Intent next = AppFlow.awaitNextActivity(form);
        assertNotNull(ShadowToast.getTextOfLatestToast() + "", next);
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account, LoanDetailsState.payout(server, 3).get("pay_account").getAsString());
        // One file type per material row used, in row order, for rows 0 to 2.
        assertEquals("1000,1001,1002", LoanDetailsState.payout(server, 3).get("file_types").getAsString());
        assertEquals(8, LoanDetailsState.loan(server, 3).get("status").getAsInt());
    }

    @Test
    public void aPayoutFormTakesRetypedDecimals() throws Exception
    {
        EditRequestNewActivity form = Robolectric.buildActivity(EditRequestNewActivity.class, fromDetails("Chloe Davis", R.id.btn_apply_request)).setup().get();
        LoanFlow.tapOutsideDialog(form);
        EditText carCharge = form.findViewById(R.id.edit_request_car_charge);
        carCharge.setText("12.34");
        // Replaces characters 3 to 4 of "12.34", that is "34", with "5", leaving "12.5". The field
        // has to accept an edit in the middle of a decimal without reformatting it.
        carCharge.getText().replace(3, 5, "5");
        assertEquals("12.5", carCharge.getText().toString());
    }

    @Test
    public void aReturnedPayoutRequestIsEditedAndSentAgain() throws Exception
    {
        // The returned request of a loan of another staff member, whose buttons only uid 1 sees.
        AppFlow.logIn("admin", "admin123");
        // The loan is opened by id rather than from the home list, because it belongs to another
        // staff member.
        final LoanDetailsActivity details = Robolectric.buildActivity(LoanDetailsActivity.class, LoanFlow.detailsOf(7)).setup().get();
        AppFlow.awaitServer(() -> assertEquals(View.GONE, details.findViewById(R.id.loan_manager_loading_view).getVisibility()));
        AppFlow.forgetStartedActivities();
        LoanFlow.click(details, R.id.btn_edit_request);
        Intent toForm = AppFlow.awaitNextActivity(details);
        assertEquals(EditRequestNewActivity.class.getName(), toForm.getComponent().getClassName());
        // The default of true makes a missing extra fail too, so the form is known to edit an
        // existing request.
        assertEquals(false, toForm.getBooleanExtra("isCreate", true));
        EditRequestNewActivity form = Robolectric.buildActivity(EditRequestNewActivity.class, toForm).setup().get();
        LoanFlow.tapOutsideDialog(form);
        // The form is filled from the stored returned request.
        assertEquals("Delivery next week", ((EditText) form.findViewById(R.id.edit_request_prognosis)).getText().toString());

        // The invoice was unreadable: a new photo of it, and a word for the reviewer.
        LoanFlow.picture("invoice-again.jpg");
        // The add button of the second material row.
        LoanFlow.click(form, R.id.btn_add, 1);
        LoanFlow.click(form, R.id.dialog_photo_select_btn_gallery);
        LoanFlow.pickPhotos(form, 2234);
        AppFlow.runStartedServices();
        Realm realm = Realm.getDefaultInstance();
        // Counts the uploaded attachments of loan 7 with ids from 1000 up; exactly one is
        // expected, the new photo.
        AppFlow.awaitServer(() -> assertEquals(1, realm.where(Attachment.class)
                .equalTo("financeId", 7L).greaterThanOrEqualTo("id", 1000).equalTo("status", 200).findAll().size()));
        realm.close();
        // The upload brings loan 7's file rows on the server to five.
        assertEquals(5, LoanDetailsState.rows(server, "loan_files", "finance_id", 7));
        ((EditText) form.findViewById(R.id.edit_payout_remark)).setText("Invoice photographed again");
        submit(form);
        AppFlow.awaitServer(() -> assertNotNull(ShadowToast.getTextOfLatestToast(), LoanFlow.find(form.getWindow().getDecorView(), R.id.dialog_confirm)));
        LoanFlow.click(form, R.id.dialog_confirm);
        Intent next = AppFlow.awaitNextActivity(form);
        assertEquals(SuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Invoice photographed again", LoanDetailsState.payout(server, 7).get("request_payout_remark").getAsString());
        // After the resend, the request's status is 1 and the loan's status is 8.
        assertEquals(1, LoanDetailsState.payout(server, 7).get("request_status").getAsInt());
        assertEquals(8, LoanDetailsState.loan(server, 7).get("status").getAsInt());
    }

    @Test
    public void anIncompleteUsedCarPayoutIsKeptAsADraft() throws Exception
    {
        // The used-car draft, once a review has approved it (status 5).
        LoanDetailsState.arrange(server, 4, 5);
        Intent toForm = fromDetails("Daniel Evans", R.id.btn_apply_request);
        assertEquals(EditRequestOldActivity.class.getName(), toForm.getComponent().getClassName());
        EditRequestOldActivity form = Robolectric.buildActivity(EditRequestOldActivity.class, toForm).setup().get();
        LoanFlow.tapOutsideDialog(form);
        ((EditText) form.findViewById(R.id.edit_request_vin)).setText("LVSHCAMB1CE099999");
        submit(form);
        // With only the VIN filled, the form saves a draft, says so in a toast, and lists the
        // missing data, which includes the policy.
        assertEquals(form.getString(R.string.save_add_request), ShadowToast.getTextOfLatestToast());
        TextView missing = (TextView) LoanFlow.find(form.getWindow().getDecorView(), R.id.dialog_request_need_data);
        assertEquals(true, missing.getText().toString().contains(form.getString(R.string.text_policy)));
        // No payout row on the server: the draft lives only on the device.
        assertEquals(null, LoanDetailsState.payout(server, 4));

        // A second form built from the same intent shows the VIN again, so the draft is restored
        // from the device.
        EditRequestOldActivity again = Robolectric.buildActivity(EditRequestOldActivity.class, toForm).setup().get();
        assertEquals("LVSHCAMB1CE099999", ((EditText) again.findViewById(R.id.edit_request_vin)).getText().toString());
    }
}
