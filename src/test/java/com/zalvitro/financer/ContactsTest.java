/*
 * Robolectric tests of the contacts page that a sales user sees on login, and of the contact card
 * it opens. The first test jumps by letter to a row, builds the card from the intent the row
 * started, checks the call and mail intents, and opens a subordinate's card. The second test shows
 * that a refused call permission gives only a toast. Each card is built from an intent, so the
 * userId extra is the only way it learns whom to show.
 */
package com.zalvitro.financer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.act.ContactDetailsActivity;
import com.zalvitro.financer.act.HomeActivity;
import com.zalvitro.financer.fragment.CompanyContactFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Company contacts and a colleague's card (J6): the synced staff on the home page of a staff member
 * without the loan permission, the letter jump list, and the card with call, e-mail and subordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTest
{
    /**
     * Set in the per-test setup; used to grant or deny permissions and to build intents.
     */
    private Application app;

    @Before
    public void resetServer() throws Exception
    {
        AppFlow.server().reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void contactListOpensACardWithCallEmailAndSubordinates() throws Exception
    {
        // This account lacks the loan permission, so Home's content page is the company contacts
        // fragment, as the assert below checks.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, AppFlow.logIn("sales01", "sales123")).setup().get();
        AppFlow.forgetStartedActivities();
        Fragment page = home.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // The fragment is passed as the failure message, so a failure names the page that was
        // actually shown.
        assertTrue(String.valueOf(page), page instanceof CompanyContactFragment);

        // Seven colleagues under seven start letters; the jump list holds those letters only.
        RecyclerView list = home.findViewById(R.id.rv_list);
        RecyclerView letters = home.findViewById(R.id.start_list);
        // The 14 rows are seven letter titles plus seven colleagues, one colleague under each
        // letter.
        assertEquals(14, list.getAdapter().getItemCount());
        assertEquals(7, letters.getAdapter().getItemCount());
        // Counts the letter rows before L; this relies on all seven letter rows being laid out as
        // children.
        int lettersBeforeL = 0;
        while (!"L".equals(((TextView) letters.getChildAt(lettersBeforeL).findViewById(R.id.text_start)).getText().toString()))
        {
            lettersBeforeL++;
        }
        // Sends a real touch instead of performClick because the jump list reacts to touch events;
        // afterwards the contact list has scrolled so the L title is the first visible row.
        tap(letters, letters.getChildAt(lettersBeforeL));
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        View title = layout.findViewByPosition(layout.findFirstVisibleItemPosition());
        assertEquals("L", ((TextView) title.findViewById(R.id.text_title)).getText().toString());

        // The row under the L title is the sales manager; a tap opens the card.
        View lead = layout.findViewByPosition(layout.findFirstVisibleItemPosition() + 1);
        assertEquals("Lee Leader", ((TextView) lead.findViewById(R.id.contact_name)).getText().toString());
        lead.findViewById(R.id.item_contact_item).performClick();
        Intent toCard = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), toCard.getComponent().getClassName());
        // The row passes the user id 4 as the only data the card needs.
        assertEquals(4, toCard.getIntExtra("userId", 0));

        ContactDetailsActivity card = Robolectric.buildActivity(ContactDetailsActivity.class, toCard).setup().get();
        assertEquals("North Sales", ((TextView) card.findViewById(R.id.text_department)).getText().toString());
        // The manager's department: Sam, Tina and Nina.
        RecyclerView subordinates = card.findViewById(R.id.subordinate_list);
        // Subordinates come from a separate server request, so their count is polled.
        AppFlow.awaitServer(() -> assertEquals(3, subordinates.getAdapter().getItemCount()));
        assertEquals(View.VISIBLE, card.findViewById(R.id.subordinate_view).getVisibility());

        // With CALL_PHONE granted, tapping the phone starts a direct call intent with a tel URI
        // built from the stored number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.text_phone).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000004", call.getDataString());
        card.findViewById(R.id.text_email).performClick();
        Intent mail = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:lead01", mail.getDataString());

        subordinates.getChildAt(0).findViewById(R.id.item_contact_subordinate_item).performClick();
        Intent toSubordinate = shadowOf(card).getNextStartedActivity();
        assertEquals(ContactDetailsActivity.class.getName(), toSubordinate.getComponent().getClassName());
        ContactDetailsActivity colleague = Robolectric.buildActivity(ContactDetailsActivity.class, toSubordinate).setup().get();
        assertEquals("Sam Sales", ((TextView) colleague.findViewById(R.id.text_name)).getText().toString());
        // A colleague without subordinates has the whole section hidden, not shown empty.
        assertEquals(View.GONE, colleague.findViewById(R.id.subordinate_view).getVisibility());
    }

    @Test
    public void aCallWithoutThePermissionOnlyShowsTheToast() throws Exception
    {
        // Only the login is needed; the card is started directly with userId 3, skipping the list.
        AppFlow.logIn("sales01", "sales123");
        Intent toCard = new Intent(app, ContactDetailsActivity.class).putExtra("userId", 3);
        ContactDetailsActivity card = Robolectric.buildActivity(ContactDetailsActivity.class, toCard).setup().get();
        // The permission is denied after setup, so it is checked at the tap and not when the card
        // opens.
        shadowOf(app).denyPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.text_phone).performClick();
        assertEquals(card.getString(R.string.call_phone_failure), ShadowToast.getTextOfLatestToast());
        // No started activity shows that the tap produced the toast and nothing else.
        assertNull(shadowOf(card).getNextStartedActivity());
    }

    private static void tap(RecyclerView list, View row)
    {
        // Aims at the row's centre in the list's coordinates; getLeft and getTop are relative to
        // the parent list.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down event with the same down time, which reads as a
        // tap rather than a drag or long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs the scroll the tap posted before the caller reads positions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
