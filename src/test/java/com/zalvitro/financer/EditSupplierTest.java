/*
 * Robolectric tests of the supplier forms: creating a new-car supplier from the supplier page,
 * editing suppliers from their information screen, and the form's refusals. Every screen a form
 * starts for a result is built by open, which records that screen's intent in a static map.
 * handBack later replays the finished screen's result code and data into the form under that
 * intent, so open must come before handBack for the same screen. pickOption, tapBrands and
 * openInfo chain these steps, and PhoneBook answers the contact picker's queries. Each test resets
 * the stub server first.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.SupplierListTest.row;
import static com.zalvitro.financer.SupplierListTest.tapRow;
import static com.zalvitro.financer.SupplierListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.zalvitro.financer.act.AddFollowPersonActivity;
import com.zalvitro.financer.act.AddSupplierProductActivity;
import com.zalvitro.financer.act.EditSupplierNewActivity;
import com.zalvitro.financer.act.EditSupplierOldActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;
import com.zalvitro.financer.act.SupplierInfoActivity;
import com.zalvitro.financer.act.SupplierManagerActivity;
import com.zalvitro.financer.realm.model.SupplierItem;
import com.zalvitro.financer.act.EditSupplierRecordsActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.SelectBrandActivity;
import com.zalvitro.financer.adapter.CarBrandEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

import java.time.Duration;
import java.util.List;

/** J20: creating and editing a supplier, new-car and used-car forms. */
@RunWith(RobolectricTestRunner.class)
public class EditSupplierTest
{
    @Before
    public void reset() throws Exception
    {
        // Resets the stored suppliers so counts such as three before and four after a creation
        // hold in every test.
        AppFlow.server().reset();
    }

    /** Taps the option button and the option at the position in the dialog it opens. */
    static void pickOption(Activity form, View button, int position)
    {
        button.performClick();
        // The options appear in a dialog inside the form's window, so the list is looked up from
        // the decor view once idling has shown it.
        shadowOf(Looper.getMainLooper()).idle();
        tapRow(form.getWindow().getDecorView().findViewById(R.id.select_list), position);
    }

    /** Runs the screen the form started for a result and hands its result back to the form. */
    static <T extends Activity> T open(Activity form, Class<T> type) throws InterruptedException
    {
        // Awaits the intent the form started; the null and class checks fail early when a click
        // started nothing or started another screen.
        Intent intent = AppFlow.awaitNextActivity(form);
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // Remembered so handBack can return the result under the same intent the form started.
        screens.put(screen, intent);
        return screen;
    }

    /**
     * Static and shared by all tests, keyed by screen instance; entries are only ever added.
     */
    private static final java.util.Map<Activity, Intent> screens = new java.util.HashMap<>();

    static void handBack(Activity form, Activity screen)
    {
        // The screen must already have finished, so its result code and data are final.
        assertTrue(screen.isFinishing());
        // Delivers the result to the form as the answer to its original request; a screen that
        // open did not build would give a null intent here.
        shadowOf(form).receiveResult(screens.get(screen), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // Lets the form update its views from the result before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the form's brand choice, taps each brand whose id is from first to last, and confirms. */
    static void tapBrands(Activity form, int first, int last) throws InterruptedException
    {
        form.findViewById(R.id.btn_brand).performClick();
        SelectBrandActivity brands = open(form, SelectBrandActivity.class);
        RecyclerView brandList = brands.findViewById(R.id.brand_list);
        List<?> entries = ((BaseQuickAdapter) brandList.getAdapter()).getData();
        for (int i = 0; i < entries.size(); i++)
        {
            CarBrandEntity entry = (CarBrandEntity) entries.get(i);
            // Entries without a brand are skipped. Each tap toggles a brand whose id lies in the
            // range, inclusive at both ends. For example, on a form holding brands 1 and 2,
            // tapping ids 2 to 3 removes 2 and adds 3, which leaves 1,3, as the phone book test
            // stores.
            if (entry.getBrand() != null && entry.getBrand().getId() >= first && entry.getBrand().getId() <= last) tapRow(brandList, i);
        }
        // The choice takes effect only after confirming, and handBack then passes it to the form.
        brands.findViewById(R.id.toolbar_confirm).performClick();
        handBack(form, brands);
    }

    @Test
    public void newCarSupplierIsCreatedAndListed() throws Exception
    {
        HomeActivity home = SupplierListTest.openSupplierPage();
        RecyclerView list = home.findViewById(R.id.rv_list);
        // Two suppliers are on my page before creation; the list waits for the server.
        AppFlow.awaitServer(() -> assertEquals(2, list.getAdapter().getItemCount()));
        home.findViewById(R.id.fab_new).performClick();
        EditSupplierNewActivity form = open(home, EditSupplierNewActivity.class);

        ((EditText) form.findViewById(R.id.edit_supplier)).setText("Apex Cars");
        pickOption(form, form.findViewById(R.id.btn_status), 0);
        pickOption(form, form.findViewById(R.id.btn_level), 1);
        pickOption(form, form.findViewById(R.id.btn_supplier_type), 0);

        // Main brands, several at once.
        tapBrands(form, 1, 2);
        // The chosen brand ids are kept, comma-joined, in the text view's content description,
        // which is the same form that is saved as main_brand_ids.
        assertEquals("1,2", form.findViewById(R.id.text_brand).getContentDescription().toString());

        // A distribution product.
        form.findViewById(R.id.btn_distribution).performClick();
        AddSupplierProductActivity products = open(form, AddSupplierProductActivity.class);
        // Tapping the first product and finishing returns it, and the form shows its name.
        row(products.findViewById(R.id.rv_list), 0).findViewById(R.id.content_view).performClick();
        products.findViewById(R.id.toolbar_finish).performClick();
        handBack(form, products);
        assertEquals("Brand showroom", text(form, R.id.text_distribution));

        // A contact, typed.
        RecyclerView rows = form.findViewById(R.id.rv_list);
        ((EditText) row(rows, 1).findViewById(R.id.edit_name)).setText("Ada Apex");
        ((EditText) row(rows, 1).findViewById(R.id.edit_phone)).setText("13911112222");
        // Row 1 of the form's list holds the contact's fields, and row 2 holds the follow people.
        pickOption(form, row(rows, 1).findViewById(R.id.btn_position), 0);

        // A second follow person.
        RecyclerView followers = row(rows, 2).findViewById(R.id.follow_list);
        // Position 1 of the followers list opens the staff picker; its first row is checked and
        // returned.
        row(followers, 1).findViewById(R.id.header_img).performClick();
        AddFollowPersonActivity people = open(form, AddFollowPersonActivity.class);
        RecyclerView staff = people.findViewById(R.id.rv_list);
        AppFlow.awaitServer(() -> assertTrue(staff.getAdapter() != null && staff.getAdapter().getItemCount() > 0));
        row(staff, 0).findViewById(R.id.follow_check).performClick();
        people.findViewById(R.id.toolbar_finish).performClick();
        handBack(form, people);

        // The array is fetched once before saving; polling its size works only if the server adds
        // the new supplier to this same array.
        com.google.gson.JsonArray suppliers = AppFlow.server().stored("suppliers");
        form.findViewById(R.id.toolbar_finish).performClick();
        // Three stored suppliers before the save and four after; the new supplier also gets id 4.
        AppFlow.awaitServer(() -> assertEquals(4, suppliers.size()));
        JsonObject created = SupplierInfoTest.stored(4);
        assertEquals("Apex Cars", created.get("name").getAsString());
        assertEquals("1,2", created.get("main_brand_ids").getAsString());
        assertEquals("1,2", created.get("follow_people").getAsString());
        assertEquals("13911112222", created.getAsJsonArray("link_data").get(0).getAsJsonObject().get("phone").getAsString());

        // Once the app has the answer, "fill in the records now" syncs and goes on to the records screen of the new supplier.
        View decor = form.getWindow().getDecorView();
        // The follow-up dialog appears after the server's answer and a delay, so each poll
        // advances the looper by 500 ms before looking.
        AppFlow.awaitServer(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertNotNull(decor.findViewById(R.id.dialog_custom_confirm));
        });
        decor.findViewById(R.id.dialog_custom_confirm).performClick();
        // Idles again for the delayed sync before the records screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent toRecords = AppFlow.awaitNextActivity(form);
        assertEquals(EditSupplierRecordsActivity.class.getName(), toRecords.getComponent().getClassName());
        // The records screen receives the new supplier's id and a create flag, and the home list
        // now shows three suppliers, the new one first.
        assertEquals(4, toRecords.getIntExtra("supplierId", 0));
        assertTrue(toRecords.getBooleanExtra("isCreate", false));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Apex Cars", text(row(list, 0), R.id.text_supplier));
    }

    @Test
    public void usedCarSupplierIsEditedFromItsInformation() throws Exception
    {
        // Position 1 of my list is supplier 2, a used-car supplier, so menu item 0 opens the
        // used-car form.
        SupplierInfoActivity info = openInfo(1);
        SupplierInfoTest.pickMenu(info, 0);
        EditSupplierOldActivity form = open(info, EditSupplierOldActivity.class);
        assertEquals("Second Hand Plaza", text(form, R.id.edit_supplier));
        ((EditText) form.findViewById(R.id.edit_supplier)).setText("Second Hand Square");
        ((EditText) form.findViewById(R.id.edit_carport)).setText("120");
        form.findViewById(R.id.toolbar_finish).performClick();
        // The form finishes only after the server accepts the save.
        AppFlow.awaitServer(() -> assertTrue(form.isFinishing()));

        JsonObject stored = SupplierInfoTest.stored(2);
        assertEquals("Second Hand Square", stored.get("name").getAsString());
        assertEquals(120, stored.get("parking_num").getAsInt());
        assertEquals("S0002", stored.get("number").getAsString());
        assertEquals("Paul Plaza", stored.getAsJsonArray("link_data").get(0).getAsJsonObject().get("name").getAsString());
        // The information and my list show the change.
        assertEquals("Second Hand Square", text(info, R.id.text_supplier));
        assertEquals("Second Hand Square", Realm.getDefaultInstance().where(SupplierItem.class).equalTo("id", 2)
                .findFirst().getName());
    }

    @Test
    public void formRefusesAnEmptyNameAShortPhoneAndASupplierIDoNotFollow() throws Exception
    {
        HomeActivity home = SupplierListTest.openSupplierPage();
        home.findViewById(R.id.fab_new).performClick();
        EditSupplierNewActivity form = open(home, EditSupplierNewActivity.class);
        pickOption(form, form.findViewById(R.id.btn_status), 0);
        // Saving with an empty name shows the toast, and nothing reaches the server.
        form.findViewById(R.id.toolbar_finish).performClick();
        assertEquals(form.getString(R.string.empty_supplier_name), ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.edit_supplier)).setText("Apex Cars");
        RecyclerView rows = form.findViewById(R.id.rv_list);
        ((EditText) row(rows, 1).findViewById(R.id.edit_name)).setText("Ada Apex");
        ((EditText) row(rows, 1).findViewById(R.id.edit_phone)).setText("1391111222");
        pickOption(form, row(rows, 1).findViewById(R.id.btn_position), 0);
        form.findViewById(R.id.toolbar_finish).performClick();
        assertEquals(form.getString(R.string.empty_phone), ShadowToast.getTextOfLatestToast());
        // Still three suppliers, so neither refusal reached the server.
        assertEquals(3, AppFlow.server().stored("suppliers").size());

        // Supplier 3 is followed by south01 only: its information has no menu for admin, so the form is
        // opened as that menu's edit would.
        SupplierManagerActivity overview = Robolectric.buildActivity(SupplierManagerActivity.class).setup().get();
        RecyclerView all = overview.findViewById(R.id.rv_list);
        row(all, 0).findViewById(R.id.click_view).performClick();
        SupplierDetailsActivity details = open(overview, SupplierDetailsActivity.class);
        details.findViewById(R.id.btn_supplier_info).performClick();
        SupplierInfoActivity info = open(details, SupplierInfoActivity.class);
        // This information screen has no menu for admin.
        assertEquals(View.GONE, info.findViewById(R.id.toolbar_menu).getVisibility());
        // The edit intent is built by hand with id 3; the save is refused, and the stored name
        // stays unchanged.
        Intent edit = new Intent(info, EditSupplierNewActivity.class).putExtra("id", 3);
        EditSupplierNewActivity other = Robolectric.buildActivity(EditSupplierNewActivity.class, edit).setup().get();
        other.findViewById(R.id.toolbar_finish).performClick();
        assertEquals(other.getString(R.string.can_not_change_supplier), ShadowToast.getTextOfLatestToast());
        assertEquals("Southern Auto", SupplierInfoTest.stored(3).get("name").getAsString());
    }

    /** The phone book as Android's contacts provider answers the picker's URI and the phone lookup. */
    public static class PhoneBook extends android.content.ContentProvider
    {
        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] args, String order)
        {
            // The first path segment separates a contact lookup, as for the picked contact's URI,
            // from the phone lookup; only contact id 7 yields a row.
            if (uri.getPathSegments().get(0).equals("contacts"))
            {
                android.database.MatrixCursor contact = new android.database.MatrixCursor(new String[] {
                        ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                        ContactsContract.Contacts.HAS_PHONE_NUMBER});
                if (uri.getLastPathSegment().equals("7")) contact.addRow(new Object[] {7, "Pia Picked", 1});
                return contact;
            }
            // Any other URI is treated as the phone lookup with the contact id as its first
            // argument; only contact 7 has a number, written with a country code, spaces and
            // dashes.
            android.database.MatrixCursor phones = new android.database.MatrixCursor(new String[] {
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.NUMBER});
            if ("7".equals(args[0])) phones.addRow(new Object[] {7, "+86 139-3333-4444"});
            return phones;
        }

        /**
         * Returning true lets the provider be set up; the write operations are not used and return
         * empty values.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void contactPickedFromThePhoneBookFillsTheRowAndIsSaved() throws Exception
    {
        // Registers PhoneBook under the contacts authority so the form's queries reach it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        SupplierInfoActivity info = openInfo(0);
        SupplierInfoTest.pickMenu(info, 0);
        EditSupplierNewActivity form = open(info, EditSupplierNewActivity.class);
        RecyclerView rows = form.findViewById(R.id.rv_list);
        row(rows, 1).findViewById(R.id.btn_select_link).performClick();
        Intent pick = AppFlow.awaitNextActivity(form);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_URI, pick.getData());
        // Answers the picker the way the contacts app would, with the URI of contact 7.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pia Picked", text(row(rows, 1), R.id.edit_name));
        // The form turns +86 139-3333-4444 into 13933334444, dropping the country code and the
        // separators.
        assertEquals("13933334444", text(row(rows, 1), R.id.edit_phone));
        ((EditText) form.findViewById(R.id.edit_supplier)).setText("North Star Cars");
        // Borealis is swapped for Corvan.
        tapBrands(form, 2, 3);

        form.findViewById(R.id.toolbar_finish).performClick();
        AppFlow.awaitServer(() -> assertTrue(form.isFinishing()));
        assertEquals("North Star Cars", SupplierInfoTest.stored(1).get("name").getAsString());
        // Brands 1 and 2 were stored before; 2 tapped off and 3 tapped on give 1,3, and the
        // information screen shows their names.
        assertEquals("1,3", SupplierInfoTest.stored(1).get("main_brand_ids").getAsString());
        assertEquals("Aster,Corvan", text(info, R.id.text_brand));
        // A later rename keeps the new brands.
        SupplierInfoTest.pickMenu(info, 0);
        // A second edit from the same information screen loads the supplier as it was just saved.
        EditSupplierNewActivity again = open(info, EditSupplierNewActivity.class);
        ((EditText) again.findViewById(R.id.edit_supplier)).setText("North Star Motors");
        again.findViewById(R.id.toolbar_finish).performClick();
        AppFlow.awaitServer(() -> assertTrue(again.isFinishing()));
        assertEquals("North Star Motors", SupplierInfoTest.stored(1).get("name").getAsString());
        assertEquals("1,3", SupplierInfoTest.stored(1).get("main_brand_ids").getAsString());
        JsonObject contact = SupplierInfoTest.stored(1).getAsJsonArray("link_data").get(0).getAsJsonObject();
        assertEquals("Pia Picked", contact.get("name").getAsString());
        assertEquals("13933334444", contact.get("phone").getAsString());
        // No product was picked in this test, so distribution keeps its value 3 through both
        // saves.
        assertEquals("3", SupplierInfoTest.stored(1).get("distribution").getAsString());
    }

    /** Logs in, opens my supplier at the list position, its details and its information. */
    static SupplierInfoActivity openInfo(int position) throws Exception
    {
        HomeActivity home = SupplierListTest.openSupplierPage();
        RecyclerView list = home.findViewById(R.id.rv_list);
        // My page lists two suppliers; the position selects which one is opened.
        AppFlow.awaitServer(() -> assertEquals(2, list.getAdapter().getItemCount()));
        // Each click starts a screen that open builds from its intent, so the chain ends on the
        // information screen.
        row(list, position).findViewById(R.id.click_view).performClick();
        SupplierDetailsActivity details = open(home, SupplierDetailsActivity.class);
        details.findViewById(R.id.btn_supplier_info).performClick();
        return open(details, SupplierInfoActivity.class);
    }
}
