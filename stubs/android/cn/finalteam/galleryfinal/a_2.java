// Stand-in for GalleryFinal's CoreConfig (cn.finalteam:galleryfinal, not served; obfuscated names
// as the callers use them): the image loader, theme, function config and folders.
package cn.finalteam.galleryfinal;

import android.content.Context;

import java.io.File;

public class a_2 {
    final Context context;
    final e_2 imageLoader;
    final g theme;
    final b_2 functionConfig;
    final boolean debug;
    final File editPhotoCacheFolder;
    final File takePhotoFolder;

    /**
     * Unset folders stay null here. GalleryFinal's CoreConfig instead falls back to default
     * folders on external storage and creates them.
     */
    private a_2(a_3 builder) {
        context = builder.context;
        imageLoader = builder.imageLoader;
        theme = builder.theme;
        functionConfig = builder.functionConfig;
        debug = builder.debug;
        editPhotoCacheFolder = builder.editPhotoCacheFolder;
        takePhotoFolder = builder.takePhotoFolder;
    }

    /** The CoreConfig builder. */
    public static class a_3 {
        private final Context context;
        private final e_2 imageLoader;
        private final g theme;
        private b_2 functionConfig;
        private boolean debug;
        private File editPhotoCacheFolder;
        private File takePhotoFolder;

        public a_3(Context context, e_2 imageLoader, g theme) {
            this.context = context;
            this.imageLoader = imageLoader;
            this.theme = theme;
        }

        /** setFunctionConfig */
        public a_3 a(b_2 config) {
            functionConfig = config;
            return this;
        }

        /** setDebug */
        public a_3 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** setEditPhotoCacheFolder */
        public a_3 b(File folder) {
            editPhotoCacheFolder = folder;
            return this;
        }

        /** setTakePhotoFolder */
        public a_3 a(File folder) {
            takePhotoFolder = folder;
            return this;
        }

        /** build */
        public a_2 a() {
            return new a_2(this);
        }
    }
}
