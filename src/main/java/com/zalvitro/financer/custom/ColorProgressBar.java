/*
 * Draws a full or partial ring: a plain background arc, a gradient-coloured progress arc over it,
 * and the current value as text in the centre. Sizes, colours, angles, suffix and starting values
 * come from styled attributes in readAttributes, which runs before initPaints because the paints,
 * arc rectangle and gradient are built from those fields. setCurrentValues clamps the value and
 * starts an animator that moves currentSweep toward the target angle and updates currentValue as
 * it goes. onDraw reads both fields and keeps invalidating itself, so each animation step reaches
 * the screen.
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
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.zalvitro.financer.R;

public class ColorProgressBar extends View {

    /**
     * Length of each value animation in milliseconds.
     */
    private final int animDuration = 1000;
    private final String valueFormat = "%.0f";

    private int size = dpToPx(100); // 控件的大小

    private RectF arcRect; // 弧形的矩阵区域

    private Paint backgroundPaint; // 绘制圆弧形背景的Paint
    private Paint progressPaint;   // 绘制圆弧形进度的Paint
    private Paint textPaint; // 绘制进度百分比文字的画笔

    private int backgroundColor = Color.GRAY; // 圆弧形背景的颜色

    private float startAngle = 270; // 起始角度
    private float sweepAngle = 360; // 滑动角度
    private float currentSweep = 0; // 当前滑动的角度

    private SweepGradient gradient; // 颜色渲染
    /**
     * Four colours with no positions, so SweepGradient spreads them evenly around the centre;
     * readAttributes repeats the third colour in the last slot.
     */
    private int[] colors = new int[]{Color.BLUE, Color.YELLOW, Color.RED, Color.RED}; // 渐变颜色
    private Matrix gradientMatrix; // 颜色渲染的变换矩阵

    private float maxValue = 100; // 最大的值
    private float currentValue = 0; // 当前的值
    /**
     * Degrees of arc per unit of value; with the defaults 360 / 100 gives 3.6, so a value of 25
     * sweeps 90 degrees. setMaxValues recomputes it, and it must be current before
     * setCurrentValues turns a value into an angle.
     */
    private float valueScale = sweepAngle / maxValue; // 当前值和最大值的比例

    private float backgroundStrokeWidth = dpToPx(10); // 圆弧形底的宽度，单位是像素
    private float progressStrokeWidth = dpToPx(10);  // 圆弧形进度条的宽度，单位是像素
    private float textSize = dpToPx(60); // 绘制文字的大小，单位是像素
    private int textColor = Color.BLACK; // 绘制文字的颜色
    private String suffix; // 当前值的后缀

    private PaintFlagsDrawFilter drawFilter; // 设置抗锯齿的画笔过滤器

    private float centerX, centerY; // 控件的中心坐标X, Y

    public ColorProgressBar(Context context) {
        super(context, null);
        initPaints();
    }

    public ColorProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        readAttributes(context, attrs);
        initPaints();
    }

    public ColorProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initPaints();
    }

    // 将dp转为px
    private int dpToPx(float dp) {
        // Adds half a unit in the direction of the sign before truncation, so the result rounds
        // away from zero, e.g. 10dp at density 2.75 gives 0.5 + 27.5 = 28px and -1dp at density
        // 1.5 gives -0.5 - 1.5 = -2px.
        float s = dp >= 0 ? 1 : -1;
        return (int) (s * 0.5f + dp * getContext().getResources().getDisplayMetrics().density);
    }

    private void initPaints() {
        arcRect = new RectF();
        // The arc rectangle is inset by half the stroke width because the stroke is centred on the
        // arc line; with size 100px and stroke 10px it spans 5 to 105 inside a 110px view whose
        // centre is 55.
        arcRect.top = progressStrokeWidth / 2;
        arcRect.left = progressStrokeWidth / 2;
        arcRect.right = size + (progressStrokeWidth / 2);
        arcRect.bottom = size + (progressStrokeWidth / 2);

        centerX = (size + progressStrokeWidth) / 2.0f;
        centerY = (size + progressStrokeWidth) / 2.0f;

        // 圆弧形底
        backgroundPaint = new Paint(); // 可以设置空心的style
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStrokeCap(Paint.Cap.ROUND); // 设置弧形的两端是圆角

        // 圆弧形进度
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(progressStrokeWidth);
        progressPaint.setColor(Color.GREEN); // 初始化为绿色

        // 进度百分比
        textPaint = new Paint();
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);

        // 设置抗锯齿
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        // 设置渲染
        gradient = new SweepGradient(centerX, centerY, colors, null);
        // The matrix is set again on every draw before being applied to the gradient.
        gradientMatrix = new Matrix();
    }

    private void animateTo(float from, float to, int duration) {
        // The animation starts from the present sweep rather than zero, so a value set
        // mid-animation continues from where the arc currently is.
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        //设置参数为停止时的角度
        animator.setTarget(currentSweep);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //获取当前进度占的角度 画进度条会有用
                currentSweep = (float) animation.getAnimatedValue();
                // Converting the animated angle back through valueScale makes the centre text
                // count up or down together with the arc.
                currentValue = currentSweep / valueScale;
            }
        });
        animator.start();
    }

    // 获取自定义的属性
    private void readAttributes(Context context, AttributeSet attrs) {
        // Attributes are read by position within the ColorArcProgressBar styleable, so each index
        // must match the order in which that styleable declares them.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.ColorArcProgressBar);

        // 尺寸
        size = attrArray.getDimensionPixelSize(0, dpToPx(100));

        // 颜色渲染
        int color1 = attrArray.getColor(2, Color.BLUE);
        // The second and third gradient colours fall back to the first, so giving only one colour
        // yields a single-colour arc.
        int color2 = attrArray.getColor(3, color1);
        int color3 = attrArray.getColor(4, color1);
        colors = new int[]{color1, color2, color3, color3};

        // 背景
        backgroundColor = attrArray.getColor(1, Color.GRAY);

        // 文字
        textColor = attrArray.getColor(8, Color.BLACK);
        textSize = attrArray.getDimensionPixelSize(7, dpToPx(60));

        // 切面
        startAngle = attrArray.getInteger(11, 270);
        sweepAngle = attrArray.getInteger(10, 360);

        // 圆环
        backgroundStrokeWidth = attrArray.getDimension(5, dpToPx(10));
        progressStrokeWidth = attrArray.getDimension(6, dpToPx(10));

        suffix = attrArray.getString(9);

        currentValue = attrArray.getFloat(12, 0);
        maxValue = attrArray.getFloat(13, 100);

        // 先算出比例，设置当前值时才能用到
        setMaxValues(maxValue);
        // currentSweep is still zero here, so the arc animates from empty to the clamped starting
        // value.
        setCurrentValues(currentValue);

        attrArray.recycle();
    }

    // 获取窗口的宽度
    private int getScreenWidth() {
        WindowManager windowManager = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame draws the full background arc first, then the progress arc with the same
        // start angle and currentSweep as its length, then the text.
        canvas.setDrawFilter(drawFilter);

        // 绘制圆弧形底
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, backgroundPaint);

        // 绘制圆弧形进度
        gradientMatrix.setRotate(130, centerX, centerY);
        // The gradient's local matrix is a 130 degree rotation about the view centre, applied
        // before the shader is attached.
        gradient.setLocalMatrix(gradientMatrix);
        progressPaint.setShader(gradient);

        canvas.drawArc(arcRect, startAngle, currentSweep, false, progressPaint);

        // 绘制进度百分比文字
        final String value = String.format(valueFormat, currentValue);
        // The suffix is appended only when non-empty; the value has no decimals, so 42.6 shows as
        // 43.
        final String text = !TextUtils.isEmpty(suffix) ? value + suffix : value;
        // The baseline is moved down by a third of the text size so the horizontally centred text
        // sits near the vertical centre.
        canvas.drawText(text, centerX, centerY + textSize / 3, textPaint);

        // 循环重绘
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored; the view is always a square of size plus one
        // progress stroke width.
        setMeasuredDimension((int)(progressStrokeWidth + size), (int)(progressStrokeWidth + size));
    }

    // 设置当前值
    public void setCurrentValues(float currentValues) {
        // Values are clamped to 0..maxValue, e.g. 150 with a max of 100 becomes 100 and animates
        // to the full 360 degree sweep.
        if (currentValues > maxValue)
            currentValues = maxValue;
        if (currentValues < 0)
            currentValues = 0;
        this.currentValue = currentValues;

        // 进行动画效果
        animateTo(currentSweep, currentValue * valueScale, animDuration);
    }

    // 设置最大值
    public void setMaxValues(float maxValues) {
        this.maxValue = maxValues;
        // Uses the current sweepAngle; a maxValue of zero makes this float division give infinity.
        valueScale = sweepAngle / this.maxValue;
    }

}
