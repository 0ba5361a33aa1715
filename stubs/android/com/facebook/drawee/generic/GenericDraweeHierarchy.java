// Stand-in for Fresco's GenericDraweeHierarchy (com.facebook:fresco, not runnable on this host):
// the placeholder, failure and progress images and the loaded image; the top one is shown.
package com.facebook.drawee.generic;

import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchy {
    private final Drawable placeholder;
    private final Drawable failureImage;
    private Drawable progressBarImage;
    private Drawable image;
    private boolean failed;

    GenericDraweeHierarchy(Drawable placeholder, Drawable failureImage, Drawable progressBarImage) {
        this.placeholder = placeholder;
        this.failureImage = failureImage;
        this.progressBarImage = progressBarImage;
    }

    /** The loaded image, else the failure image after a failed load, else the placeholder. */
    public Drawable getTopLevelDrawable() {
        if (image != null) {
            return image;
        }
        // The progress bar image is stored but never shown, unlike Fresco, which layers it over
        // the image while a load runs.
        return failed && failureImage != null ? failureImage : placeholder;
    }

    public void setProgressBarImage(Drawable drawable) {
        progressBarImage = drawable;
    }

    public void setImage(Drawable drawable) {
        image = drawable;
        failed = false;
    }

    public void setFailure() {
        image = null;
        failed = true;
    }

    public void reset() {
        image = null;
        failed = false;
    }
}
