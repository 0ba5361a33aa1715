// Stand-in for Fresco's ImageRequestBuilder (com.facebook:fresco, not runnable on this host).
package com.facebook.imagepipeline.request;

import android.net.Uri;

import com.facebook.imagepipeline.common.ResizeOptions;

public class ImageRequestBuilder {
    private final Uri sourceUri;
    private boolean autoRotateEnabled;
    private ResizeOptions resizeOptions;

    private ImageRequestBuilder(Uri sourceUri) {
        this.sourceUri = sourceUri;
    }

    public static ImageRequestBuilder newBuilderWithSource(Uri uri) {
        return new ImageRequestBuilder(uri);
    }

    public ImageRequestBuilder setAutoRotateEnabled(boolean enabled) {
        autoRotateEnabled = enabled;
        return this;
    }

    public ImageRequestBuilder setResizeOptions(ResizeOptions options) {
        resizeOptions = options;
        return this;
    }

    public ImageRequest build() {
        // A null source still gives a request here, while Fresco's builder throws when no source
        // is set.
        return new ImageRequest(sourceUri, autoRotateEnabled, resizeOptions);
    }
}
