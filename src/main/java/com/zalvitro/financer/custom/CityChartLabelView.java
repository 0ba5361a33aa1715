/*
 * Shows a horizontal row of text labels, one per string passed to setStringList, each taking an
 * equal share of the width. setStringList stores the list and rebuilds every label from scratch,
 * so older labels and their selection are discarded; setSelectItem then marks at most one label as
 * selected so the colour state list can switch that label's text colour.
 */
package com.zalvitro.financer.custom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvitro.financer.R;

import java.util.ArrayList;
import java.util.List;

public class CityChartLabelView extends LinearLayout {

    private List<TextView> labelViews;
    private List<String> stringList;

    public CityChartLabelView(Context context) {
        super(context);
    }

    public CityChartLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(HORIZONTAL);
    }

    public CityChartLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setOrientation(HORIZONTAL);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CityChartLabelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setOrientation(HORIZONTAL);
    }

    /**
     * Clears both the tracking list and the child views before adding new ones so the two stay in
     * step by index; stringList must be non-null here, and an empty list leaves the row empty.
     */
    private void rebuildLabels() {
        if (labelViews == null)
            labelViews = new ArrayList<>();
        labelViews.clear();
        removeAllViews();
        for (int i = 0; i < stringList.size(); i++) {
            String text = stringList.get(i);
            TextView tvLabel = new TextView(getContext());
            // The tag holds the label's position in the list.
            tvLabel.setTag(i);
            tvLabel.setText(text);
            tvLabel.setGravity(Gravity.CENTER);
            // If the colour state list cannot be loaded, the exception is only printed and the
            // label keeps its default text colour.
            try {
                ColorStateList colorStateList = getResources().getColorStateList(R.color.color_text_city_chart_label);
                tvLabel.setTextColor(colorStateList);
            } catch (Exception e) {
                e.printStackTrace();
            }
            tvLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            // Zero width with weight 1 splits the row evenly, e.g. four labels in a 400px row get
            // 100px each.
            tvLabel.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            labelViews.add(tvLabel);
            addView(tvLabel);
        }
    }

    /**
     * An index outside 0..size-1, such as -1, clears the selection on every label; before any list
     * is set nothing happens.
     */
    public void setSelectItem(int index) {
        if (labelViews != null && labelViews.size() > 0) {
            for (int i = 0; i < labelViews.size(); i++) {
                TextView tvLabel = labelViews.get(i);
                tvLabel.setSelected(i == index);
            }
        }
    }

    public void setStringList(List<String> stringList) {
        this.stringList = stringList;
        rebuildLabels();
    }
}
