// Stand-in for GalleryFinal's entry class (cn.finalteam:galleryfinal, not served; the callers use
// its obfuscated names). There is no picker screen: opening the album takes the newest image
// files of the device's pictures folder, up to the limit, and hands them to the callback on the
// main thread (an empty folder gives an empty list, as an empty pick of the real picker does).
package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.b.b_2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class c_2 {
    private static cn.finalteam.galleryfinal.a_2 coreConfig;

    /** The result callback: photos picked, a failure message, or a cancel. */
    public interface a_2 {
        void a(int requestCode, List<b_2> resultList);

        void a(int requestCode, String errorMsg);

        void a(int requestCode);
    }

    /** Init with the core config. */
    public static void a(cn.finalteam.galleryfinal.a_2 config) {
        coreConfig = config;
    }

    /** Opens the album for up to maxSize photos. */
    public static void a(int requestCode, int maxSize, a_2 callback) {
        pick(requestCode, maxSize, callback);
    }

    /** Opens the album for one photo. */
    public static void a(int requestCode, cn.finalteam.galleryfinal.b_2 config, a_2 callback) {
        // The config argument is ignored here and the photo is returned unedited. GalleryFinal
        // applies the given function config, such as editing or cropping, to a single pick.
        pick(requestCode, 1, callback);
    }

    private static void pick(final int requestCode, int maxSize, final a_2 callback) {
        final List<b_2> photos = new ArrayList<>();
        String error = null;
        if (coreConfig == null) {
            error = "GalleryFinal is not initialized";
        } else {
            File[] files = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).listFiles();
            List<File> images = new ArrayList<>();
            for (File file : files != null ? Arrays.asList(files) : Collections.<File>emptyList()) {
                String name = file.getName().toLowerCase(Locale.US);
                if (file.isFile() && name.matches(".*\\.(jpe?g|png|gif|bmp|webp)")) {
                    images.add(file);
                }
            }
            Collections.sort(images, new Comparator<File>() {
                @Override
                public int compare(File f1, File f2) {
                    return Long.compare(f2.lastModified(), f1.lastModified());
                }
            });
            for (int i = 0; i < images.size() && i < maxSize; i++) {
                photos.add(new b_2(images.get(i).getAbsolutePath()));
            }
        }
        final String errorMsg = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (errorMsg != null) {
                    callback.a(requestCode, errorMsg);
                } else {
                    callback.a(requestCode, photos);
                }
            }
        });
    }
}
