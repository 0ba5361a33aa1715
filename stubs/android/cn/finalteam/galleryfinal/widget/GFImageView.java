// Stand-in for GalleryFinal's GFImageView (cn.finalteam:galleryfinal, not served): an ImageView
// that lets an image loader take part in drawing, attaching and detaching.
package cn.finalteam.galleryfinal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class GFImageView extends ImageView {
    private a_2 listener;

    /** OnImageViewListener: onDraw, onDetach, onAttach, verifyDrawable. */
    public interface a_2 {
        void a(Canvas canvas);

        void a();

        void b();

        boolean a(Drawable drawable);
    }

    public GFImageView(Context context) {
        super(context);
    }

    public GFImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnImageViewListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (listener != null) {
            listener.a(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.b();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.a();
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable drawable) {
        return (listener != null && listener.a(drawable)) || super.verifyDrawable(drawable);
    }
}
