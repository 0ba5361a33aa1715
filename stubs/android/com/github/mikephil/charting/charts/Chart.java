// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served): the base of
// the chart views. A chart keeps its data and draws it plainly inside the view less the extra
// offsets and the legend's room; there are no touch gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T data;
    protected Highlight[] highlights;
    protected final ChartAnimator animator = new ChartAnimator(this);
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    /**
     * Kept only to be configured: the chart never draws it, unlike the library, which draws the
     * description's text in a corner.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final float[] extraOffsets = new float[4];

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(T data) {
        this.data = data;
        highlights = null;
        notifyDataSetChanged();
    }

    public T getData() {
        return data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** Sets the highlighted values; null clears them. */
    public void highlightValues(Highlight[] highs) {
        highlights = highs;
        invalidate();
    }

    /** Redraws after the data changed. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animator.animateY(durationMillis, easing);
    }

    /** Room kept free around the chart, in dp. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
        invalidate();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** The legend's entries, by label and colour. */
    protected abstract void addLegendEntries(List<String> labels, List<Integer> colors);

    /** The rectangle the data goes in, given the area the legend left. */
    protected RectF contentRect(RectF area) {
        return area;
    }

    protected abstract void drawData(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data this draws nothing, while the library draws its no-data text in the view.
        if (data == null) {
            return;
        }
        RectF area = new RectF(dp(extraOffsets[0]), dp(extraOffsets[1]),
                getWidth() - dp(extraOffsets[2]), getHeight() - dp(extraOffsets[3]));
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        addLegendEntries(labels, colors);
        legend.setEntries(labels, colors);
        legend.layout(area, getResources().getDisplayMetrics().density);
        viewPortHandler.setContentRect(contentRect(area));
        drawData(canvas);
        legend.draw(canvas);
    }
}
