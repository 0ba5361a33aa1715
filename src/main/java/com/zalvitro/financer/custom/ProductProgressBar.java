/*
 * Draws a circular progress ring as three arcs: a background track over the full sweep, a
 * gradient-shaded progress arc growing from the start angle, and a single-color thumb arc sweeping
 * backward over the unfilled part. Sizes, colors, angles and values come from XML attributes or
 * field defaults, and then initPaints derives the bounds, center and paints once. setCurrentValues
 * turns a value into degrees through degreesPerUnit, which setMaxValues must have set first. Two
 * ValueAnimators then move the sweeps that onDraw reads.
 */
package com.zalvitro.financer.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.zalvitro.financer.R;

public class ProductProgressBar extends View {

    /**
     * Diameter in pixels of the ring's path, not counting the stroke; the view's side is this plus
     * progressStrokeWidth.
     */
    private int arcSize = dpToPx(100);
    private Paint backgroundPaint;
    private Paint progressPaint;
    private Paint thumbPaint;
    private float startAngle = 270f;
    private float sweepAngle = 360f;
    /**
     * Drawn sweeps in degrees, changed only by the animators; thumbSweep animates to a negative
     * value, so its arc runs counterclockwise from the start angle.
     */
    private float progressSweep = 0f;
    private float thumbSweep = 0f;
    private SweepGradient sweepGradient;
    private Matrix gradientMatrix;
    private RectF arcBounds;
    private float centerX;
    private float centerY;
    /**
     * The last color is repeated, so with evenly spaced stops the third color holds over the final
     * third of the turn.
     */
    private int[] gradientColors = new int[]{Color.BLUE, Color.YELLOW, Color.RED, Color.RED};
    private PaintFlagsDrawFilter drawFilter;
    private float maxValue = 100;
    private float currentValue = 0;
    /**
     * Degrees of arc per unit of value, set by setMaxValues; a sweep of 360 and a max of 100 give
     * 3.6.
     */
    private float degreesPerUnit;

    private float backgroundStrokeWidth = dpToPx(10);
    private float progressStrokeWidth = dpToPx(10);
    private int backgroundColor = Color.GRAY;
    private final int animationDuration = 1000;

    public ProductProgressBar(Context context) {
        super(context, null);
        // With no attributes, this computes degreesPerUnit from the default 360 sweep and 100 max
        // before the paints are built.
        setMaxValues(maxValue);
        initPaints();
    }

    public ProductProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
        initPaints();
    }

    public ProductProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        initPaints();
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by their index within the ColorArcProgressBar styleable, and the
        // second and third colors fall back to the first when unset.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);
        int firstColor = a.getColor(2, Color.BLUE);
        int secondColor = a.getColor(3, firstColor);
        int thirdColor = a.getColor(4, firstColor);
        gradientColors = new int[]{firstColor, secondColor, thirdColor, thirdColor};
        arcSize = a.getDimensionPixelSize(0, dpToPx(100));
        backgroundColor = a.getColor(1, Color.GRAY);
        startAngle = a.getInteger(11, 270);
        sweepAngle = a.getInteger(10, 360);
        backgroundStrokeWidth = a.getDimension(5, dpToPx(10));
        progressStrokeWidth = a.getDimension(6, dpToPx(10));
        currentValue = a.getFloat(12, 0);
        maxValue = a.getFloat(13, 100);
        // Clamps against the max just read, and with animate false only currentValue is stored;
        // degreesPerUnit is then set on the next line.
        setCurrentValues(currentValue, false);
        setMaxValues(maxValue);
        a.recycle();
    }

    private int dpToPx(float dp) {
        // Rounds half away from zero: 10dp at density 2.75 is 27.5, plus 0.5 gives 28 after
        // truncation.
        return (int) ((dp >= 0 ? 1 : -1) * 0.5f + dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void initPaints() {
        arcBounds = new RectF();
        // Insets the arc rectangle by half the stroke so the stroke's outer edge reaches the view
        // edge: an arcSize of 300 and a stroke of 30 give bounds 15..315 and center 165 in a 330
        // view.
        arcBounds.top = progressStrokeWidth / 2;
        arcBounds.left = progressStrokeWidth / 2;
        arcBounds.right = arcSize + progressStrokeWidth / 2;
        arcBounds.bottom = arcSize + progressStrokeWidth / 2;
        centerX = (progressStrokeWidth + arcSize) / 2;
        centerY = (progressStrokeWidth + arcSize) / 2;
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);

        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.BUTT);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(Color.GREEN);

        thumbPaint = new Paint();
        thumbPaint.setAntiAlias(true);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeCap(Paint.Cap.BUTT);
        thumbPaint.setStrokeWidth(progressStrokeWidth);
        thumbPaint.setColor(getResources().getColor(R.color.yellow_F5A623));

        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        sweepGradient = new SweepGradient(centerX, centerY, gradientColors, null);
        gradientMatrix = new Matrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, backgroundPaint);
        // Rotates the gradient 130 degrees about the center, so its first color starts at that
        // angle instead of at the positive x axis.
        gradientMatrix.setRotate(130, centerX, centerY);
        sweepGradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(sweepGradient);
        // Progress starts 0.2 degrees before the start angle, while the thumb starts 0.17 after it
        // and runs backward, so the two arcs meet near both ends.
        canvas.drawArc(arcBounds, startAngle - 0.2f, progressSweep, false, progressPaint);
        canvas.drawArc(arcBounds, startAngle + 0.17f, thumbSweep + 0.17f, false, thumbPaint);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs, so the side is always the ring diameter plus one progress
        // stroke width.
        int size = (int) (progressStrokeWidth + arcSize);
        setMeasuredDimension(size, size);
    }

    public void setCurrentValues(float currentValue) {
        setCurrentValues(currentValue, true);
    }

    public void setCurrentValues(float currentValue, boolean animate) {
        // Clamps the value to 0..maxValue. With max 100 and sweep 360, a value of 50 gives
        // realSweep 180, so progress animates to 180.42 and the thumb to -180.42 from their
        // current sweeps.
        if (currentValue > this.maxValue) {
            currentValue = this.maxValue;
        }
        if (currentValue < 0) {
            currentValue = 0;
        }
        this.currentValue = currentValue;
        float realSweep = this.currentValue * degreesPerUnit;
        if (animate) {
            animateProgress(progressSweep, realSweep + 0.42f, animationDuration);
            animateThumb(thumbSweep, -(sweepAngle - realSweep + 0.42f), animationDuration);
        }
    }

    private void animateProgress(float oldSweep, float newSweep, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(oldSweep, newSweep);
        animator.setDuration(duration);
        animator.setTarget(progressSweep);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressSweep = (float) animation.getAnimatedValue();
                // Keeps currentValue in step with the drawn arc; because of the 0.42 overshoot it
                // ends slightly above the value that was set, for example 180.42 / 3.6 ≈ 50.12.
                currentValue = progressSweep / degreesPerUnit;
            }
        });
        animator.start();
    }

    private void animateThumb(float oldSweep, float newSweep, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(oldSweep, newSweep);
        animator.setDuration(duration);
        animator.setTarget(thumbSweep);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbSweep = (float) animation.getAnimatedValue();
            }
        });
        animator.start();
    }

    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        // Reads the current sweepAngle, and the drawn sweeps only change on the next animated
        // setCurrentValues call.
        this.degreesPerUnit = this.sweepAngle / this.maxValue;

    }
}
