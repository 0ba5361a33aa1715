/*
 * Opens a supplier's timeline, taps one follow-up, and checks the follow-up details screen. It
 * covers the comment thread, when the send button is enabled, posting a comment, and the gallery
 * and map Intents started from the thread's rows. In the thread, row 0 holds the follow-up itself
 * with its content and visit location, rows 1 and 2 are its seeded comments, and a later row holds
 * the photo list. A posted comment is confirmed twice, once in the stub server's stored
 * follow_comments and once in the thread view.
 */
package com.zalvitro.financer;

import static com.zalvitro.financer.SupplierListTest.row;
import static com.zalvitro.financer.SupplierListTest.tapRow;
import static com.zalvitro.financer.SupplierListTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonElement;
import com.zalvitro.financer.act.FollowDetailsActivity;
import com.zalvitro.financer.act.GalleryActivity;
import com.zalvitro.financer.act.MapActivity;
import com.zalvitro.financer.act.SupplierDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J23: a follow-up's details from the timeline, its comments, photos and address. */
@RunWith(RobolectricTestRunner.class)
public class FollowDetailsTest
{
    /**
     * Kept so the comments helper can read the stub server's stored tables after the reset.
     */
    private stubserver.FinancerServer server;

    @Before
    public void reset() throws Exception
    {
        server = AppFlow.server();
        server.reset();
    }

    /**
     * Counts stored follow_comments whose follow_id matches by a linear scan, and returns 0 for a
     * follow-up without comments. Each stored element must be a JSON object with an int follow_id,
     * or the getters throw.
     */
    private int comments(int followId)
    {
        int count = 0;
        for (JsonElement comment : server.stored("follow_comments"))
        {
            if (comment.getAsJsonObject().get("follow_id").getAsInt() == followId) count++;
        }
        return count;
    }

    @Test
    public void followUpShowsItsCommentsTakesOneAndOpensPhotosAndMap() throws Exception
    {
        // Supplier 2's timeline: its newest follow-up is a visit with a photo and two comments.
        SupplierDetailsActivity details = SupplierDetailsTest.openDetails(1);
        RecyclerView timeline = details.findViewById(R.id.rv_list);
        // The timeline must hold its three items before a row is tapped.
        AppFlow.awaitServer(() -> assertEquals(3, ((BaseQuickAdapter) timeline.getAdapter()).getData().size()));
        // Timeline row 1 opens the follow-up with id 8, which the comment count and the photo name
        // below rely on.
        tapRow(timeline, 1);
        FollowDetailsActivity follow = EditSupplierTest.open(details, FollowDetailsActivity.class);

        RecyclerView thread = follow.findViewById(R.id.rv_list);
        // The thread is read only once its first comment has arrived, and rows 0 to 2 are then the
        // follow-up and its two seeded comments.
        AppFlow.awaitServer(() -> assertEquals("How many cars were in stock?", text(row(thread, 1), R.id.text_content)));
        assertEquals("Checked the parking lot and the stock list.", text(row(thread, 0), R.id.text_content));
        assertEquals("About sixty, half of them on finance.", text(row(thread, 2), R.id.text_content));
        assertEquals("North City, Market Street 12", text(row(thread, 0), R.id.text_visit_location));

        // Send stays off while the text is empty.
        EditText input = follow.findViewById(R.id.edit_text);
        assertFalse(follow.findViewById(R.id.text_send).isEnabled());
        input.setText("Good, let us offer them the spring rate.");
        assertTrue(follow.findViewById(R.id.text_send).isEnabled());
        input.setText("");
        assertFalse(follow.findViewById(R.id.text_send).isEnabled());
        input.setText("Good, let us offer them the spring rate.");
        follow.findViewById(R.id.text_send).performClick();
        // Two seeded comments plus the new one make three stored for follow-up 8.
        AppFlow.awaitServer(() -> assertEquals(3, comments(8)));
        // The new comment lands at row 3, after the two seeded ones, and carries the logged-in
        // admin's name.
        AppFlow.awaitServer(() -> assertEquals("Good, let us offer them the spring rate.", text(row(thread, 3), R.id.text_content)));
        assertEquals("Alex Admin", text(row(thread, 3), R.id.text_name));
        // Sending clears the input, which turns send off again.
        assertEquals("", input.getText().toString());
        assertFalse(follow.findViewById(R.id.text_send).isEnabled());

        // The photo opens the gallery with the follow-up's photos; the address opens the map.
        tapRow(row(thread, 4).findViewById(R.id.rv_list), 0);
        Intent gallery = AppFlow.awaitNextActivity(follow);
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getStringArrayListExtra("list").size());
        // The one path passed to the gallery is matched by the seeded photo's name, not by its
        // full URL.
        assertTrue(gallery.getStringArrayListExtra("list").get(0).contains("seed-visit-8"));
        // The map button sits on row 0, the follow-up itself, next to the visit location it shows.
        row(thread, 0).findViewById(R.id.btn_visit_location).performClick();
        Intent map = AppFlow.awaitNextActivity(follow);
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("North City, Market Street 12", map.getStringExtra("address"));
        // The latitude is a double extra, so it is compared with a tiny tolerance.
        assertEquals(45.76, map.getDoubleExtra("latitude", 0), 1e-9);
    }
}
