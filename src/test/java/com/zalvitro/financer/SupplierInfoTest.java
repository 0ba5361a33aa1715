/*
 * Walks from the supplier list through the details screen to the information screen. There it
 * checks the supplier's name, status, contacts, records and followers, then uses the toolbar popup
 * menu to open the edit form and to delete the supplier. Each screen is built by hand from the
 * Intent its parent started, so results are handed back up the chain with receiveResult. stored()
 * and pickMenu() also serve the records test, which opens the records screen from menu position 1.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.SupplierListTest.row;
import static com.zalvitro.financer.SupplierListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.zalvitro.financer.act.EditSupplierNewActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;
import com.zalvitro.financer.act.SupplierInfoActivity;
import com.zalvitro.financer.realm.model.SupplierItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** J19: a supplier's information, and its edit and delete from the menu. */
@RunWith(RobolectricTestRunner.class)
public class SupplierInfoTest
{
    @Before
    public void reset() throws Exception
    {
        // Resetting the server before each test means the list shows the same suppliers in every
        // test, whatever an earlier test deleted.
        AppFlow.server().reset();
    }

    /** The stored supplier of the id on the server. */
    static com.google.gson.JsonObject stored(int id) throws Exception
    {
        // Scans the server's suppliers table and answers the first record whose id matches, or
        // null when none does. A caller that reads a field of a missing supplier therefore fails
        // with a NullPointerException.
        for (JsonElement supplier : AppFlow.server().stored("suppliers"))
        {
            if (supplier.getAsJsonObject().get("id").getAsInt() == id) return supplier.getAsJsonObject();
        }
        return null;
    }

    /** Opens the toolbar menu of the information screen and picks the item at the position, as a tap would. */
    static void pickMenu(SupplierInfoActivity info, int position)
    {
        // The popup exists only after the click's queued work has run, hence the idle before the
        // latest popup window is read.
        info.findViewById(R.id.toolbar_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's rows sit in a ListView somewhere inside the popup's content, so it is found
        // by a recursive search rather than by id.
        ListView items = findList(popup.getContentView());
        // Passing the adapter's own item id makes performItemClick reach the menu's item listener
        // as a tap would. The tests use position 0 for edit, 1 for records and 2 for delete.
        items.performItemClick(null, position, items.getAdapter().getItemId(position));
        // Idling again lets an activity start or a dialog from the listener appear before the
        // caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and answers the first ListView found, including the view itself. The
     * loop condition re-checks that the view is a ViewGroup, so a leaf view ends its branch with
     * null.
     */
    private static ListView findList(View view)
    {
        if (view instanceof ListView) return (ListView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
        {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Robolectric starts no activity on its own, so each screen in the chain is built from the
     * Intent its parent started.
     */
    @Test
    public void informationShowsTheSupplierEditsAndDeletesIt() throws Exception
    {
        HomeActivity home = SupplierListTest.openSupplierPage();
        RecyclerView list = home.findViewById(R.id.rv_list);
        // awaitServer repeats the assertion until the list's load from the server has filled the
        // adapter with both followed suppliers.
        AppFlow.awaitServer(() -> assertEquals(2, list.getAdapter().getItemCount()));
        row(list, 0).findViewById(R.id.click_view).performClick();
        Intent toDetails = AppFlow.awaitNextActivity(home);
        SupplierDetailsActivity details = Robolectric.buildActivity(SupplierDetailsActivity.class, toDetails).setup().get();
        details.findViewById(R.id.btn_supplier_info).performClick();
        Intent toInfo = AppFlow.awaitNextActivity(details);
        SupplierInfoActivity info = Robolectric.buildActivity(SupplierInfoActivity.class, toInfo).setup().get();

        assertEquals("North Star Motors", text(info, R.id.text_supplier));
        assertEquals("Signed", text(info, R.id.text_status));
        RecyclerView contacts = info.findViewById(R.id.rv_list);
        assertEquals("Nora North", text(row(contacts, 1), R.id.text_name));
        assertEquals("13900000012", text(row(contacts, 2), R.id.text_phone));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.records_list)).getAdapter().getItemCount());
        assertEquals(View.GONE, info.findViewById(R.id.view_supplier_records_empty).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.record_photo_list).getVisibility());
        RecyclerView followers = info.findViewById(R.id.follow_list);
        assertEquals(2, followers.getAdapter().getItemCount());
        assertEquals("Sam Sales", text(row(followers, 1), R.id.text_name));

        // Edit opens the new-car form of this supplier.
        pickMenu(info, 0);
        Intent toEdit = AppFlow.awaitNextActivity(info);
        assertEquals(EditSupplierNewActivity.class.getName(), toEdit.getComponent().getClassName());
        // The edit form learns which supplier to edit from the "id" extra; since 0 is the default,
        // a missing extra fails this check.
        assertEquals(1, toEdit.getIntExtra("id", 0));

        // Delete, confirmed, removes it on the server; the screens close back to the list, which no longer shows it.
        pickMenu(info, 2);
        // The confirm button belongs to a dialog in the activity's window, so it is looked up from
        // the decor view.
        info.getWindow().getDecorView().findViewById(R.id.dialog_custom_confirm).performClick();
        AppFlow.awaitServer(() -> assertTrue(info.isFinishing()));
        assertEquals(0, stored(1).get("is_delete").getAsInt());
        // Robolectric hands no result from one built activity to another. So the information
        // screen's result code is fed to the details screen, which must then finish, and the
        // details screen's result goes on to Home the same way.
        shadowOf(details).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
        assertTrue(details.isFinishing());
        shadowOf(home).receiveResult(toDetails, shadowOf(details).getResultCode(), null);
        // After Home receives the result, the list is reloaded and the wait lasts until only one
        // supplier is left.
        AppFlow.awaitServer(() -> assertEquals(1, list.getAdapter().getItemCount()));
        assertEquals("Second Hand Plaza", text(row(list, 0), R.id.text_supplier));
        // The local Realm copy of supplier 1 is gone as well, not only its row on screen.
        assertNull(Realm.getDefaultInstance().where(SupplierItem.class).equalTo("id", 1).findFirst());
    }
}
