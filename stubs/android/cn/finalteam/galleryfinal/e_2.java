// Stand-in for GalleryFinal's ImageLoader interface (cn.finalteam:galleryfinal, not served;
// obfuscated names as the callers use them).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import cn.finalteam.galleryfinal.widget.GFImageView;

public interface e_2 {
    /** displayImage */
    void a(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height);

    /** clearMemoryCache */
    void a();
}
