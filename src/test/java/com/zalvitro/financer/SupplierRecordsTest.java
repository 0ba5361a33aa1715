/*
 * Covers the supplier records screen, which keeps archive photos per material in a nested photo
 * grid and bank cards in a nested card list. The first test reaches it from the information
 * screen's menu, uploads a camera photo through the upload service the screen starts, and saves a
 * second card. The second test opens it directly, as after a new supplier's save, and shows that a
 * short card number and a material left without a photo each stop the save. files() reads the
 * server's supplier_files table, and the static helpers find the nested lists, fill in a card and
 * confirm the toolbar action.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.SupplierListTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zalvitro.financer.act.EditSupplierRecordsActivity;
import com.zalvitro.financer.act.SupplierInfoActivity;
import com.zalvitro.financer.realm.model.Attachment;
import com.zalvitro.financer.realm.model.SupplierCardItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import io.realm.Realm;

/** J21: a supplier's archive photos by material and its bank cards. */
@RunWith(RobolectricTestRunner.class)
public class SupplierRecordsTest
{
    /**
     * Kept from reset() for files() and for adding a seed file in the second test.
     */
    private stubserver.FinancerServer server;

    @Before
    public void reset() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    /** The archive files the server holds for the supplier. */
    JsonArray files(int supplierId)
    {
        // Collects the supplier's files in the server's order, so index 0 is the first one stored;
        // the array is empty when the supplier has none.
        JsonArray files = new JsonArray();
        for (JsonElement file : server.stored("supplier_files"))
        {
            if (file.getAsJsonObject().get("supplier_id").getAsInt() == supplierId) files.add(file);
        }
        return files;
    }

    /** The photo grid of the records screen, laid out. */
    static RecyclerView photos(EditSupplierRecordsActivity records)
    {
        // The screen's list holds the cards in row 0 and the photo grid in row 1. Each is a
        // RecyclerView of its own, and the grid shares the rv_list id with its parent, so the
        // search starts from the laid-out row.
        RecyclerView list = records.findViewById(R.id.rv_list);
        return row(list, 1).findViewById(R.id.rv_list);
    }

    /** Types the bank card at the position. */
    static void typeCard(EditSupplierRecordsActivity records, int position, String number)
    {
        // The card row is laid out first so that its three text fields exist. The account name and
        // bank are fixed, and only the number varies between calls.
        View card = row(cards(records), position);
        ((EditText) card.findViewById(R.id.edit_supplier_account_name)).setText("North Star Motors Ltd");
        ((EditText) card.findViewById(R.id.edit_supplier_open_bank)).setText("North City Bank");
        ((EditText) card.findViewById(R.id.edit_supplier_bank_card)).setText(number);
    }

    static RecyclerView cards(EditSupplierRecordsActivity records)
    {
        // cards() reads row 0 of the screen's list, as photos() reads row 1.
        return row(records.findViewById(R.id.rv_list), 0).findViewById(R.id.record_list);
    }

    /** Presses the toolbar's confirm and, where the question shows, confirms it. */
    static void confirm(EditSupplierRecordsActivity records)
    {
        // The toolbar button is looked up from the decor view, and the question, when asked, is a
        // dialog in the same window.
        records.getWindow().getDecorView().findViewById(R.id.toolbar_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View yes = records.getWindow().getDecorView().findViewById(R.id.dialog_custom_confirm);
        // When no confirm dialog is found, only the toolbar press happens.
        if (yes != null) yes.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void recordsFromTheInformationUploadAPhotoAndSaveABankCard() throws Exception
    {
        // openInfo and open come from EditSupplierTest; menu position 1 is the records entry.
        SupplierInfoActivity info = EditSupplierTest.openInfo(0);
        SupplierInfoTest.pickMenu(info, 1);
        EditSupplierRecordsActivity records = EditSupplierTest.open(info, EditSupplierRecordsActivity.class);

        // The second material has no photo yet: its add button, taken by the camera.
        RecyclerView grid = photos(records);
        row(grid, 6).findViewById(R.id.btn_add).performClick();
        records.getWindow().getDecorView().findViewById(R.id.dialog_photo_select_btn_camera).performClick();
        // takePhoto answers the byte count of the photo it supplies, and the served file must
        // match that count below.
        long photoBytes = FollowRecordTest.takePhoto(records);
        // The upload runs in a service the screen started, and AppFlow.runStartedServices is what
        // runs it.
        AppFlow.runStartedServices();
        AppFlow.awaitServer(() -> assertEquals(2, files(1).size()));
        JsonObject uploaded = files(1).get(1).getAsJsonObject();
        assertEquals(2, uploaded.get("file_type").getAsInt());
        // The file is fetched back from its url and its length compared, so the whole photo must
        // have reached the server.
        try (InputStream served = new URL(uploaded.get("url").getAsString()).openStream())
        {
            assertEquals(photoBytes, served.readAllBytes().length);
        }
        // The wait lasts until the local Attachment of supplier 1 with object type 2 has status
        // 200.
        AppFlow.awaitServer(() -> assertEquals(200, Realm.getDefaultInstance().where(Attachment.class)
                .equalTo("supplierId", 1).equalTo("objectType", 2).findFirst().getStatus()));

        // A second bank card next to the synced one.
        row(cards(records), 0).findViewById(R.id.btn_add_supplier_record).performClick();
        typeCard(records, 1, "6222 0200 0000 1234 5");
        confirm(records);
        // The wait lasts until the save has closed the screen.
        AppFlow.awaitServer(() -> assertTrue(records.isFinishing()));
        JsonArray stored = SupplierInfoTest.stored(1).getAsJsonArray("record_data");
        // The synced card stays at index 0 and the new one is stored at index 1.
        assertEquals(2, stored.size());
        JsonObject card = stored.get(1).getAsJsonObject();
        assertEquals("6222 0200 0000 1234 5", card.get("bank_no").getAsString());
        // The local card is found by the id the server gave it, so it only matches if the local
        // and server records agree.
        SupplierCardItem saved = Realm.getDefaultInstance().where(SupplierCardItem.class).equalTo("supplierId", 1)
                .equalTo("id", card.get("id").getAsInt()).findFirst();
        assertEquals("North City Bank", saved.getOpenBank());
        // Two local cards for supplier 1 means the synced card was not duplicated by the save.
        assertEquals(2, Realm.getDefaultInstance().where(SupplierCardItem.class).equalTo("supplierId", 1).findAll().size());
    }

    @Test
    public void deletedPhotoAndShortCardNumberAreRefused() throws Exception
    {
        // Supplier 1 has a photo of each material on the server.
        JsonObject permit = files(1).get(0).getAsJsonObject().deepCopy();
        // A copy of supplier 1's first file, given its own file_id and file_type 2, supplies a
        // photo for the other material. It is added to the server table before the screen loads
        // it.
        permit.addProperty("file_id", "seed-permit-1");
        permit.addProperty("file_type", 2);
        server.stored("supplier_files").add(permit);
        // The records screen as a new supplier's save opens it (EditSupplierTest checks that Intent).
        AppFlow.logIn("admin", "admin123");
        // isCreate is set so the screen opens as it does after a new supplier's save.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditSupplierRecordsActivity.class)
                .putExtra("supplierId", 1).putExtra("isCreate", true);
        EditSupplierRecordsActivity records = Robolectric.buildActivity(EditSupplierRecordsActivity.class, intent).setup().get();
        // The loading view is hidden once the screen's data has come in, so the card and grid are
        // filled before they are edited.
        AppFlow.awaitServer(() -> assertEquals(View.GONE, records.findViewById(R.id.loan_manager_loading_view).getVisibility()));

        // This number has 15 digits and is refused with the bank-card error; the 16-digit number
        // further down gets past that check.
        typeCard(records, 0, "622202000000123");
        confirm(records);
        assertEquals(records.getString(R.string.error_bank_card), ShadowToast.getTextOfLatestToast());

        // The permit photo, held and deleted: gone on the server; now its material has none.
        RecyclerView grid = photos(records);
        // A long press on the photo selects it for the toolbar's delete action.
        row(grid, 6).findViewById(R.id.content_img_btn).performLongClick();
        records.getWindow().getDecorView().findViewById(R.id.toolbar_delete).performClick();
        // The delete reaches the server at once, leaving only the licence file.
        AppFlow.awaitServer(() -> assertEquals(1, files(1).size()));
        assertEquals("seed-licence-1", files(1).get(0).getAsJsonObject().get("file_id").getAsString());
        typeCard(records, 0, "6222020000001234");
        confirm(records);
        // With an accepted number, the save is now stopped because that material has no photo
        // left.
        assertEquals(records.getString(R.string.empty_supplier_records_material), ShadowToast.getTextOfLatestToast());
        // Neither refused save changed the card stored on the server.
        assertEquals("6222000011112222", SupplierInfoTest.stored(1).getAsJsonArray("record_data").get(0)
                .getAsJsonObject().get("bank_no").getAsString());
        // The screen stays open after both refusals.
        assertFalse(records.isFinishing());
    }
}
