package com.zalvitro.financer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zalvitro.financer.act.LoanDetailsActivity;
import com.zalvitro.financer.act.LoanDetailsEditActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** What the loan-details tests share: reaching a loan's screens, finding views in lists and dialogs, picking photos. */
final class LoanFlow
{
    private LoanFlow()
    {
    }

    static Intent detailsOf(long financeId) throws Exception
    {
        return open(LoanDetailsActivity.class, financeId);
    }

    static Intent editOf(long financeId) throws Exception
    {
        return open(LoanDetailsEditActivity.class, financeId);
    }

    private static Intent open(Class<?> screen, long financeId) throws Exception
    {
        String loan = new com.google.gson.Gson().toJson(stubserver.LoanDetailsState.loan(AppFlow.server(), financeId));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("info", loan);
        intent.putExtra("model", "{\"list\":[{\"id\":1,\"name\":\"ID card\"}]}");
        return intent;
    }

    /** The first shown view with this id under root (lists and dialogs included), or null. */
    static View find(View root, int id)
    {
        if (root.getId() == id && root.isShown()) return root;
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View found = find(((ViewGroup) root).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the shown view with this id on the screen or its dialogs. */
    static void click(Activity activity, int id)
    {
        shadowOf(Looper.getMainLooper()).idle();
        View view = find(activity.getWindow().getDecorView(), id);
        android.support.v7.widget.RecyclerView list = activity.findViewById(R.id.rv_list);
        for (int i = 0; view == null && list != null && i < list.getAdapter().getItemCount(); i++)
        {
            // The view may be in a row further down the list: scroll the list to it, as a user would.
            list.scrollToPosition(i);
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            view = find(activity.getWindow().getDecorView(), id);
        }
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a picture in the device's pictures folder, where the album picker finds it. */
    static File picture(String name) throws Exception
    {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file))
        {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, 4});
        }
        return file;
    }

    /** Runs the photo selector the screen started and hands its result back with the request code. */
    static void pickPhotos(Activity screen, int requestCode) throws Exception
    {
        Intent toSelector = AppFlow.awaitNextActivity(screen);
        assertNotNull(toSelector);
        org.robolectric.android.controller.ActivityController<com.zalvitro.financer.act.PhotoSelectorActivity> selector =
                Robolectric.buildActivity(com.zalvitro.financer.act.PhotoSelectorActivity.class, toSelector).setup();
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity shadow = shadowOf(selector.get());
        shadowOf(screen).receiveResult(toSelector, shadow.getResultCode(), shadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
