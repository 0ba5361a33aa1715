/*
 * Chart marker that shows the highlighted entry's value in a formatted string and places itself
 * above the touched point.
 */
package com.zalvitro.financer.custom;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;
import com.zalvitro.financer.R;

public class MyMarkerView extends MarkerView {

    private TextView markerText;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.text_marker);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The y value is truncated to an int, so 12.9 shows as 12.
        int volume = (int)e.getY();
        markerText.setText(getContext().getString(R.string.text_city_manage_amount_count, volume));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // With a 120 by 60 marker and a 10px point size the offset is (-60, -55): centred
        // horizontally, bottom edge half a point size below the point.
        return new MPPointF(-(getWidth() / 2), -getHeight() + getResources().getDimensionPixelOffset(R.dimen.custom_marker_point_size) / 2);
    }

}
