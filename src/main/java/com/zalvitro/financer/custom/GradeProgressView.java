/*
 * Draws a horizontal rate bar: the constructor sizes the paints from screen density, setProgress
 * stores a value and asks for a redraw, and onDraw lays out track, bar and label from the current
 * width.
 */
package com.zalvitro.financer.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The current plan's finish rate in percent: a grey track, an orange part for the rate (full
 * from 100 on) and the rate as text at its right end.
 */
public class GradeProgressView extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public GradeProgressView(Context context) {
        this(context, null);
    }

    public GradeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are in dp scaled to pixels, so at density 2 the bar is 16 px thick and the text 28
        // px.
        float density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.parseColor("#E0E0E0"));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(8 * density);
        progressPaint.setColor(Color.parseColor("#FD5722"));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(8 * density);
        textPaint.setColor(Color.parseColor("#4C4C4C"));
        textPaint.setTextSize(14 * density);
    }

    public void setProgress(int progress) {
        // Any int is stored, and clamping happens only in onDraw, so the label shows the raw
        // value, such as 150%, while the bar stays full.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Twice the text size, 56 px at density 2.
        int height = (int) (textPaint.getTextSize() * 2);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float cap = trackPaint.getStrokeWidth() / 2;
        float start = getPaddingLeft() + cap;
        // Leaves room for the label plus three half-strokes: at width 400 with no padding, cap 8
        // and a 40 px label, start is 8 and end is 336.
        float end = getWidth() - getPaddingRight() - textWidth - 3 * cap;
        float y = getHeight() / 2f;
        canvas.drawLine(start, y, end, y, trackPaint);
        // Clamped to 0 through 100 and scaled to 0 through 1, so a value of 50 fills half of end
        // minus start.
        float rate = Math.max(0, Math.min(progress, 100)) / 100f;
        if (rate > 0) {
            canvas.drawLine(start, y, start + (end - start) * rate, y, progressPaint);
        }
        // The label starts two half-strokes past end, at 352 in the example, and subtracting half
        // of ascent plus descent centres it vertically on y.
        canvas.drawText(text, end + 2 * cap, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
