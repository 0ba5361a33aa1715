// Stand-in for Fresco's GenericDraweeHierarchyBuilder (com.facebook:fresco, not runnable on this
// host). Images show at once, so the fade duration is taken and not used.
package com.facebook.drawee.generic;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class GenericDraweeHierarchyBuilder {
    private Drawable placeholder;
    private Drawable failureImage;
    private Drawable progressBarImage;

    public GenericDraweeHierarchyBuilder(Resources resources) {
    }

    public GenericDraweeHierarchyBuilder setFadeDuration(int durationMs) {
        return this;
    }

    public GenericDraweeHierarchyBuilder setPlaceholderImage(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public GenericDraweeHierarchyBuilder setFailureImage(Drawable drawable) {
        failureImage = drawable;
        return this;
    }

    public GenericDraweeHierarchyBuilder setProgressBarImage(Drawable drawable) {
        progressBarImage = drawable;
        return this;
    }

    public GenericDraweeHierarchy build() {
        return new GenericDraweeHierarchy(placeholder, failureImage, progressBarImage);
    }
}
