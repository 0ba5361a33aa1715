// Stand-in for Fresco's DraweeController (com.facebook:fresco, not runnable on this host): loads
// its request into a hierarchy. A file: URI is decoded (down-sampled to the resize options,
// turned by its EXIF orientation when auto-rotate is on); any other source keeps the placeholder,
// and an unreadable file shows the failure image.
package com.facebook.drawee.interfaces;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;

import java.io.IOException;

public class DraweeController {
    private ImageRequest imageRequest;

    public void setImageRequest(ImageRequest request) {
        imageRequest = request;
    }

    public ImageRequest getImageRequest() {
        return imageRequest;
    }

    /** Shows this controller's image in the hierarchy. */
    public void attach(GenericDraweeHierarchy hierarchy, Resources resources) {
        hierarchy.reset();
        Uri uri = imageRequest != null ? imageRequest.getSourceUri() : null;
        if (uri == null || !"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return;
        }
        // The file is decoded at once on the calling thread, unlike Fresco, which loads and
        // decodes in the background and updates the hierarchy when it finishes.
        Bitmap bitmap = decode(uri.getPath());
        if (bitmap == null) {
            hierarchy.setFailure();
        } else {
            hierarchy.setImage(new BitmapDrawable(resources, bitmap));
        }
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        ResizeOptions resize = imageRequest.getResizeOptions();
        while (resize != null && options.outWidth / (sampleSize * 2) >= resize.width
                && options.outHeight / (sampleSize * 2) >= resize.height) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        options.inPreferredConfig = Fresco.getBitmapConfig();
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null || !imageRequest.isAutoRotateEnabled()) {
            return bitmap;
        }
        int degrees = 0;
        try {
            switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90: degrees = 90; break;
                case ExifInterface.ORIENTATION_ROTATE_180: degrees = 180; break;
                case ExifInterface.ORIENTATION_ROTATE_270: degrees = 270; break;
                default: break;
            }
        } catch (IOException e) {
            degrees = 0;
        }
        if (degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
