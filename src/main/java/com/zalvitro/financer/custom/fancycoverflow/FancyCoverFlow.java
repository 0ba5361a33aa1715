/*
 * Scales each child about its own centre by how far that centre lies from the gallery's centre,
 * measured in card widths and capped at one, through the static transformation hook that both
 * constructors switch on.
 */
package com.zalvitro.financer.custom.fancycoverflow;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A horizontal gallery of cards in which the card at the centre is shown at full size and the
 * others shrink with their distance from it, down to UNSELECTED_SCALE one card width away.
 */
public class FancyCoverFlow extends Gallery {

    private static final float UNSELECTED_SCALE = 0.8f;

    public FancyCoverFlow(Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStaticTransformationsEnabled(true);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        // A child not yet laid out has width zero; returning false leaves it untransformed and
        // keeps the division below from dividing by zero.
        if (width == 0) return false;
        float centre = getWidth() / 2f;
        float childCentre = child.getLeft() + width / 2f;
        float distance = Math.min(1f, Math.abs(childCentre - centre) / width);
        // Example: a gallery 1000 wide and a card 200 wide at left 500 give a card centre of 600,
        // a distance of 0.5 and a scale of 0.9; cards a full width or more away get 0.8.
        float scale = 1f - (1f - UNSELECTED_SCALE) * distance;
        t.clear();
        t.setTransformationType(Transformation.TYPE_MATRIX);
        Matrix matrix = t.getMatrix();
        matrix.setScale(scale, scale, width / 2f, child.getHeight() / 2f);
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
