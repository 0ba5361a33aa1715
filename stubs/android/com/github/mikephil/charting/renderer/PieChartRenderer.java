// Stand-in for MPAndroidChart 3.0.x (com.github.PhilJay:MPAndroidChart, not served): draws a pie
// chart's slices (as a ring when the hole is on), the hole, the translucent circle round it, the
// centre text and each slice's value and label. Subclasses may override drawValue.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer {
    protected final PieChart chart;
    protected final ChartAnimator animator;
    protected final ViewPortHandler viewPortHandler;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        this.chart = chart;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    private float total(PieDataSet set) {
        float total = 0;
        for (PieEntry e : set.getValues()) {
            total += Math.abs(e.getValue());
        }
        return total;
    }

    private float holeRadius(RectF box) {
        return chart.isDrawHoleEnabled() ? box.width() / 2 * chart.getHoleRadius() / 100 : 0;
    }

    public void drawData(Canvas c) {
        PieDataSet set = chart.getData().getDataSet();
        float total = total(set);
        if (total == 0) {
            return;
        }
        RectF box = chart.getCircleBox();
        float inner = holeRadius(box);
        RectF innerBox = new RectF(box.centerX() - inner, box.centerY() - inner,
                box.centerX() + inner, box.centerY() + inner);
        float angle = chart.getRotationAngle();
        for (int i = 0; i < set.getValues().size(); i++) {
            // Slices have no gap between them and none is pushed outward when highlighted; the
            // library draws both from the data set's slice space and selection shift.
            float sweep = Math.abs(set.getValues().get(i).getValue()) / total * 360f * animator.getPhaseY();
            Path slice = new Path();
            slice.arcTo(box, angle, sweep);
            if (inner > 0) {
                slice.arcTo(innerBox, angle + sweep, -sweep);
            } else {
                slice.lineTo(box.centerX(), box.centerY());
            }
            slice.close();
            paint.setColor(set.getColor(i));
            c.drawPath(slice, paint);
            angle += sweep;
        }
    }

    /** The hole's colour, the translucent ring round it and the centre text. */
    public void drawExtras(Canvas c) {
        RectF box = chart.getCircleBox();
        float inner = holeRadius(box);
        if (inner > 0) {
            paint.setColor(chart.getHoleColor());
            c.drawCircle(box.centerX(), box.centerY(), inner, paint);
            float ring = box.width() / 2 * chart.getTransparentCircleRadius() / 100;
            if (ring > inner) {
                int color = chart.getTransparentCircleColor();
                paint.setColor(Color.argb(chart.getTransparentCircleAlpha(), Color.red(color),
                        Color.green(color), Color.blue(color)));
                Path path = new Path();
                path.setFillType(Path.FillType.EVEN_ODD);
                path.addCircle(box.centerX(), box.centerY(), ring, Path.Direction.CW);
                path.addCircle(box.centerX(), box.centerY(), inner, Path.Direction.CW);
                c.drawPath(path, paint);
            }
        }
        CharSequence text = chart.getCenterText();
        if (chart.isDrawCenterTextEnabled() && text.length() > 0) {
            TextPaint centerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            centerPaint.setTextSize(12 * chart.getResources().getDisplayMetrics().density);
            int width = (int) Math.max(1, inner > 0 ? inner * 2 * 0.9f : box.width() * 0.5f);
            StaticLayout layout = new StaticLayout(text, centerPaint, width,
                    Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
            c.save();
            c.translate(box.centerX() - width / 2f, box.centerY() - layout.getHeight() / 2f);
            layout.draw(c);
            c.restore();
        }
    }

    /** Each slice's value (and label, when entry labels are on) in the middle of the slice. */
    public void drawValues(Canvas c) {
        PieData data = chart.getData();
        PieDataSet set = data.getDataSet();
        float total = total(set);
        boolean values = data.isDrawValuesEnabled() && set.isDrawValuesEnabled();
        if (total == 0 || (!values && !chart.isDrawEntryLabelsEnabled())) {
            return;
        }
        float density = chart.getResources().getDisplayMetrics().density;
        valuePaint.setTextSize(data.getValueTextSize() * density);
        RectF box = chart.getCircleBox();
        float inner = holeRadius(box);
        float radius = inner > 0 ? (box.width() / 2 + inner) / 2 : box.width() / 2 * 0.7f;
        float angle = chart.getRotationAngle();
        // Values and labels always go inside their slice; the library can also place them outside
        // with a connecting line (PieDataSet.ValuePosition).
        for (int i = 0; i < set.getValues().size(); i++) {
            PieEntry entry = set.getValues().get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f * animator.getPhaseY();
            double middle = Math.toRadians(angle + sweep / 2);
            float x = box.centerX() + radius * (float) Math.cos(middle);
            float y = box.centerY() + radius * (float) Math.sin(middle);
            float value = chart.isUsePercentValuesEnabled() ? Math.abs(entry.getValue()) / total * 100f
                    : entry.getValue();
            float lineHeight = valuePaint.getFontSpacing();
            if (values) {
                drawValue(c, data.getValueFormatter(), value, entry, 0, x, y + lineHeight / 3,
                        data.getValueTextColor());
            }
            if (chart.isDrawEntryLabelsEnabled() && entry.getLabel() != null) {
                // Labels are always white here; the library uses the chart's entry label colour,
                // which is white by default, and its entry label typeface.
                valuePaint.setColor(Color.WHITE);
                c.drawText(entry.getLabel(), x, y + lineHeight * (values ? 4 / 3f : 1 / 3f), valuePaint);
            }
            angle += sweep;
        }
    }

    public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry,
                          int dataSetIndex, float x, float y, int color) {
        valuePaint.setColor(color);
        c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, viewPortHandler), x, y, valuePaint);
    }
}
