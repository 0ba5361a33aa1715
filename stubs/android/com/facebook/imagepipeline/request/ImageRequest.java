// Stand-in for Fresco's ImageRequest (com.facebook:fresco, not runnable on this host):
// the source URI and how to decode it.
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequest {
    private final Uri sourceUri;
    private final boolean autoRotateEnabled;
    private final ResizeOptions resizeOptions;

    ImageRequest(Uri sourceUri, boolean autoRotateEnabled, ResizeOptions resizeOptions) {
        this.sourceUri = sourceUri;
        this.autoRotateEnabled = autoRotateEnabled;
        this.resizeOptions = resizeOptions;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public boolean isAutoRotateEnabled() {
        return autoRotateEnabled;
    }

    public ResizeOptions getResizeOptions() {
        return resizeOptions;
    }
}
