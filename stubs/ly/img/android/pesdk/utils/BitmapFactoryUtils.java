/* Stand-in for the editor core: bitmap helpers. */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;

public final class BitmapFactoryUtils {
    /** An empty (transparent) 1x1 bitmap, standing for "no picture". */
    public static final Bitmap NOTHING_BITMAP = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);

    private BitmapFactoryUtils() {
    }
}
