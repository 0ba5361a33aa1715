// Stand-in for Fresco's ImagePipelineConfig (com.facebook:fresco, not runnable on this host):
// only the bitmap format that images are decoded to.
package com.facebook.imagepipeline.core;

import android.content.Context;
import android.graphics.Bitmap;

public class ImagePipelineConfig {
    private final Bitmap.Config bitmapConfig;

    private ImagePipelineConfig(Builder builder) {
        bitmapConfig = builder.bitmapConfig;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public static Builder newBuilder(Context context) {
        // The context is ignored here, while Fresco's builder takes it for its pipeline setup.
        return new Builder();
    }

    public static class Builder {
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        public Builder setBitmapsConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public ImagePipelineConfig build() {
            return new ImagePipelineConfig(this);
        }
    }
}
