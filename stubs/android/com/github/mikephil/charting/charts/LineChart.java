// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served): a line
// chart. Values map linearly from the axes' ranges (fixed, or the data's bounds) onto the content
// rectangle; the left axis sets the y range. Highlighted values get indicator lines and the
// marker. It has no touch gestures.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends Chart<LineData> {
    private static final int LABEL_STEPS = 5;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float[] viewPortOffsets;
    private boolean drawGridBackground;
    private MarkerView marker;
    private float xMin, xMax, yMin, yMax;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    /** Fixes the content rectangle's distance from the view's edges, in dp. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        viewPortOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** Taken and not used: the stand-in has no touch gestures. */
    public void setTouchEnabled(boolean enabled) {
    }

    /** Taken and not used: the stand-in has no touch gestures. */
    public void setDragEnabled(boolean enabled) {
    }

    /** Taken and not used: the stand-in has no touch gestures. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Taken and not used: the stand-in has no touch gestures. */
    public void setPinchZoom(boolean enabled) {
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** Highlights the value at x in the given data set. */
    public void highlightValue(float x, int dataSetIndex) {
        highlightValues(new Highlight[]{new Highlight(x, dataSetIndex)});
    }

    @Override
    protected RectF contentRect(RectF area) {
        // Offsets are scaled by density here, while the library takes setViewPortOffsets values as
        // pixels; no room is kept for axis labels, which the library adds to its offsets.
        if (viewPortOffsets == null) {
            return area;
        }
        return new RectF(dp(viewPortOffsets[0]), dp(viewPortOffsets[1]),
                getWidth() - dp(viewPortOffsets[2]), getHeight() - dp(viewPortOffsets[3]));
    }

    @Override
    protected void addLegendEntries(List<String> labels, List<Integer> colors) {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = (LineDataSet) data.getDataSetByIndex(i);
            labels.add(set.getLabel());
            colors.add(set.getColor(0));
        }
    }

    private float px(float x) {
        RectF r = viewPortHandler.getContentRect();
        return xMax == xMin ? r.centerX() : r.left + (x - xMin) / (xMax - xMin) * r.width();
    }

    private float py(float y) {
        RectF r = viewPortHandler.getContentRect();
        return yMax == yMin ? r.centerY() : r.bottom - (y - yMin) / (yMax - yMin) * r.height();
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF content = viewPortHandler.getContentRect();
        xMin = xAxis.getAxisMinimum(data.getXMin());
        xMax = xAxis.getAxisMaximum(data.getXMax());
        // No padding is added to the y range; the library's y axes add 10% at top and bottom by
        // default, and its right axis has its own range.
        yMin = axisLeft.getAxisMinimum(data.getYMin());
        yMax = axisLeft.getAxisMaximum(data.getYMax());
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawAxis(canvas, xAxis, true, xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM);
        drawAxis(canvas, axisLeft, false, false);
        drawAxis(canvas, axisRight, false, true);
        canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawLine(canvas, (LineDataSet) data.getDataSetByIndex(i), i);
        }
        canvas.restore();
        drawHighlights(canvas);
    }

    /** Axis line at the far or near edge, grid lines and labels at LABEL_STEPS even steps. */
    private void drawAxis(Canvas canvas, AxisBase axis, boolean horizontal, boolean farSide) {
        if (!axis.isEnabled()) {
            return;
        }
        RectF r = viewPortHandler.getContentRect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(1));
        paint.setPathEffect(null);
        paint.setColor(Color.GRAY);
        if (axis.isDrawAxisLineEnabled()) {
            if (horizontal) {
                float y = farSide ? r.bottom : r.top;
                canvas.drawLine(r.left, y, r.right, y, paint);
            } else {
                float x = farSide ? r.right : r.left;
                canvas.drawLine(x, r.top, x, r.bottom, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(dp(axis.getTextSize()));
        // Five even steps, labelled by the data's formatter; the library picks rounded intervals
        // and uses each axis's own formatter.
        for (int step = 0; step <= LABEL_STEPS; step++) {
            float value = horizontal ? xMin + (xMax - xMin) * step / LABEL_STEPS
                    : yMin + (yMax - yMin) * step / LABEL_STEPS;
            float pos = horizontal ? px(value) : py(value);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                if (horizontal) {
                    canvas.drawLine(pos, r.top, pos, r.bottom, paint);
                } else {
                    canvas.drawLine(r.left, pos, r.right, pos, paint);
                }
            }
            if (axis.isDrawLabelsEnabled()) {
                paint.setColor(axis.getTextColor());
                String label = data.getValueFormatter().getFormattedValue(value, null, 0, viewPortHandler);
                if (horizontal) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(label, pos, farSide ? r.bottom + paint.getTextSize() : r.top - dp(2), paint);
                } else {
                    paint.setTextAlign(farSide ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    canvas.drawText(label, farSide ? r.right + dp(2) : r.left - dp(2), pos, paint);
                }
            }
        }
        paint.setTextAlign(Paint.Align.LEFT);
    }

    /**
     * The animator's phase is never applied, so animateY only redraws; the library scales each y
     * by it.
     */
    private void drawLine(Canvas canvas, LineDataSet set, int dataSetIndex) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        Path path = new Path();
        Entry prev = values.get(0);
        path.moveTo(px(prev.getX()), py(prev.getY()));
        for (Entry e : values.subList(1, values.size())) {
            // Stepped and cubic modes are drawn straight here.
            if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (px(prev.getX()) + px(e.getX())) / 2;
                path.cubicTo(midX, py(prev.getY()), midX, py(e.getY()), px(e.getX()), py(e.getY()));
            } else {
                path.lineTo(px(e.getX()), py(e.getY()));
            }
            prev = e;
        }
        int color = set.getColor(0);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            RectF r = viewPortHandler.getContentRect();
            fill.lineTo(px(prev.getX()), r.bottom);
            fill.lineTo(px(values.get(0).getX()), r.bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setPathEffect(null);
            // Line colour at alpha 85 here; the library uses the set's own fill colour and fill
            // alpha.
            paint.setColor(Color.argb(85, Color.red(color), Color.green(color), Color.blue(color)));
            canvas.drawPath(fill, paint);
        }
        float[] dash = set.getDash();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(set.getLineWidth()));
        paint.setPathEffect(dash != null ? new DashPathEffect(new float[]{dp(dash[0]), dp(dash[1])}, dp(dash[2])) : null);
        paint.setColor(color);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < values.size(); i++) {
            Entry e = values.get(i);
            if (set.isDrawCirclesEnabled()) {
                paint.setColor(color);
                // Solid 4 dp dots in the line colour; the library defaults to 8 dp circles in the
                // set's circle colours, with a hole.
                canvas.drawCircle(px(e.getX()), py(e.getY()), dp(4), paint);
            }
            if (data.isDrawValuesEnabled() && set.isDrawValuesEnabled()) {
                paint.setColor(data.getValueTextColor());
                paint.setTextSize(dp(data.getValueTextSize()));
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(data.getValueFormatter().getFormattedValue(e.getY(), e,
                        dataSetIndex, viewPortHandler), px(e.getX()), py(e.getY()) - dp(5), paint);
                paint.setTextAlign(Paint.Align.LEFT);
            }
        }
    }

    /** For each highlight, the entry nearest its x: indicator lines, then the marker. */
    private void drawHighlights(Canvas canvas) {
        if (highlights == null || !data.isHighlightEnabled()) {
            return;
        }
        RectF r = viewPortHandler.getContentRect();
        for (Highlight h : highlights) {
            if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSetCount()) {
                continue;
            }
            ILineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            Entry nearest = null;
            for (Entry e : set.getValues()) {
                if (nearest == null || Math.abs(e.getX() - h.getX()) < Math.abs(nearest.getX() - h.getX())) {
                    nearest = e;
                }
            }
            if (nearest == null) {
                continue;
            }
            float x = px(nearest.getX());
            float y = py(nearest.getY());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(0.5f));
            paint.setColor(Color.rgb(255, 187, 115));
            // Always drawn here; the library draws it only when the set's vertical indicator is
            // enabled.
            canvas.drawLine(x, r.top, x, r.bottom, paint);
            if (((LineDataSet) set).isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(r.left, y, r.right, y, paint);
            }
            paint.setStyle(Paint.Style.FILL);
            if (marker != null) {
                marker.refreshContent(nearest, h);
                marker.draw(canvas, x, y);
            }
        }
    }
}
