/*
 * Paints a filled rounded rectangle in cornerColor across the whole view, then lets TextView draw
 * the text over it. Colour and radius come from styled attributes and can be changed later through
 * the setters, which take effect on the next draw.
 */
package com.zalvitro.financer.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zalvitro.financer.R;

public class CornerTextView extends TextView {

    private int cornerColor = 0;
    private int cornerRadius = 0;

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    private int dpToPx(float dp) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.CornerTextView);
        cornerColor = attrArray.getColor(0, getResources().getColor(R.color.orange_FD5722));
        // The default radius of 4 is in pixels, unlike setCornerSize, which takes dp.
        cornerRadius = attrArray.getDimensionPixelSize(1, 4);
        attrArray.recycle();
    }

    private void drawCorner(Canvas canvas, int width, int height, View view) {
        // Nothing is drawn until the view has a positive measured width and height.
        if (width > 0 && height > 0) {
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
            paint.setAntiAlias(true);
            paint.setColor(cornerColor);
            RectF rect = new RectF(0, 0, width, height);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawCorner(canvas, getMeasuredWidth(), getMeasuredHeight(), this);
        // The text is drawn after the rectangle so it appears on top.
        super.onDraw(canvas);
    }

    public void setBgColor(int color) {
        this.cornerColor = color;
    }

    public void setCornerSize(float size) {
        // Converts dp to whole pixels rounding to nearest, e.g. 3dp at density 1.5 gives 4.5 + 0.5
        // = 5px.
        this.cornerRadius = dpToPx(size);
    }

}
