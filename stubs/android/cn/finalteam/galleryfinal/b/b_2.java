// Stand-in for GalleryFinal's PhotoInfo (cn.finalteam:galleryfinal, not served; obfuscated names
// as the callers use them): one picked photo.
package cn.finalteam.galleryfinal.b;

public class b_2 {
    private final String photoPath;

    public b_2(String photoPath) {
        this.photoPath = photoPath;
    }

    /** getPhotoPath */
    public String a() {
        return photoPath;
    }
}
