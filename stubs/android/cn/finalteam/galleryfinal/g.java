// Stand-in for GalleryFinal's ThemeConfig (cn.finalteam:galleryfinal, not served; obfuscated
// names as the callers use them): the preset theme the app picks. The stand-in has no screen
// to colour.
package cn.finalteam.galleryfinal;

public class g {
    public static final g d = new g();
}
