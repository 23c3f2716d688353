/* Stand-in for the editor core: the pixel size of a picture. */
package ly.img.android.pesdk.backend.model;

public class ImageSize {
    public final int width;
    public final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
