// Stand-in for Fresco's ProgressBarDrawable (com.facebook:fresco, not runnable on this host): a
// plain bar along the bottom edge, filled by the drawable's level (0-10000).
package com.facebook.drawee.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ProgressBarDrawable extends Drawable {
    private final Paint paint = new Paint();

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Bar height and colours are fixed here, unlike Fresco's ProgressBarDrawable, which has
        // setters for its colour, background colour, padding and bar width.
        int top = bounds.bottom - 10;
        paint.setColor(0x80000000);
        canvas.drawRect(bounds.left, top, bounds.right, bounds.bottom, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(bounds.left, top, bounds.left + bounds.width() * getLevel() / 10000f,
                bounds.bottom, paint);
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
