/*
 * A RelativeLayout whose height is measured from its width spec, which makes it square when the
 * width is exact.
 */
package com.zalvitro.financer.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareWidthRelativeLayout extends RelativeLayout {
    public SquareWidthRelativeLayout(Context context) {
        super(context);
    }

    public SquareWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's height spec is discarded, so any height set in XML has no effect; under an
     * at-most width, the content height can still differ from the width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the width spec for the height too, so the layout stays square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }
}
