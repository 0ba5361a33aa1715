// Stand-in for TagCloudView (me.next:tagcloudview, not served): a row of tag labels.
package me.next.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TagCloudView extends LinearLayout {

    public TagCloudView(Context context) {
        this(context, null);
    }

    public TagCloudView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All tags go in one horizontal row that never wraps, while the library's TagCloudView
        // wraps them onto further lines.
        setOrientation(HORIZONTAL);
    }

    public void setTags(List<String> tags) {
        removeAllViews();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (String tag : tags) {
            TextView label = new TextView(getContext());
            label.setText(tag);
            label.setPadding(padding, padding, padding, padding);
            addView(label);
        }
    }
}
