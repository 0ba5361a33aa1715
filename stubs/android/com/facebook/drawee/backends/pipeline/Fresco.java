// Stand-in for Fresco's entry point (com.facebook:fresco; 1.0-1.5 need a platform class SDK 35
// lacks, 1.8+ a native library this host lacks). It keeps the pipeline's bitmap format and hands
// out controller builders; images are decoded from local files only, nothing is fetched.
package com.facebook.drawee.backends.pipeline;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.core.ImagePipelineConfig;

public class Fresco {
    private static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

    public static void initialize(Context context) {
        initialize(context, ImagePipelineConfig.newBuilder(context).build());
    }

    public static void initialize(Context context, ImagePipelineConfig config) {
        // Only the bitmap format is kept, while Fresco's initialize sets up its whole image
        // pipeline.
        bitmapConfig = config.getBitmapConfig();
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    /** The format images are decoded to, as the last initialize call set it. */
    public static Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }
}
