/*
 * Clamps every progress value into the range from zero to the bar's maximum before the library bar
 * stores it, so a value below zero shows an empty bar; the three constructors only pass their
 * arguments on.
 */
package com.zalvitro.financer.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.daimajia.numberprogressbar.NumberProgressBar;

/**
 * The plan screens' rate bar: a number progress bar whose value stops at its top. Rates above
 * the maximum (an over-fulfilled plan) show a full bar instead of keeping the previous value.
 */
public class NumberTopProgressBar extends NumberProgressBar {

    public NumberTopProgressBar(Context context) {
        super(context);
    }

    public NumberTopProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberTopProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setProgress(int progress) {
        // With a maximum of 100, 130 becomes 100 and -5 becomes 0.
        super.setProgress(Math.max(0, Math.min(progress, getMax())));
    }
}
