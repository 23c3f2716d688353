/* Stand-in for the editor core: gives an opaque picture the transparency of a mask picture. */
package ly.img.android.pesdk.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

public final class TransparentJpeg {
    private TransparentJpeg() {
    }

    /** The colour picture with the mask's brightness (scaled to its size) as alpha. */
    public static Bitmap combineColorWithMask(Bitmap color, Bitmap mask) {
        int width = color.getWidth();
        int height = color.getHeight();
        Bitmap sizedMask = Bitmap.createScaledBitmap(mask, width, height, true);
        int[] colors = new int[width * height];
        int[] masks = new int[width * height];
        color.getPixels(colors, 0, width, 0, 0, width, height);
        sizedMask.getPixels(masks, 0, width, 0, 0, width, height);
        for (int i = 0; i < colors.length; i++) {
            int brightness = (Color.red(masks[i]) * 299 + Color.green(masks[i]) * 587 + Color.blue(masks[i]) * 114) / 1000;
            int alpha = Color.alpha(colors[i]) * brightness / 255;
            colors[i] = (colors[i] & 0x00ffffff) | (alpha << 24);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(colors, 0, width, 0, 0, width, height);
        return result;
    }
}
