/* Stand-in for the editor core: colour matrix helpers. */
package ly.img.android.pesdk.utils;

import android.graphics.ColorMatrix;

public final class ColorMatrixUtils {
    private ColorMatrixUtils() {
    }

    /** A matrix that keeps the colour and scales the alpha by {@code opacity}. */
    public static ColorMatrix generateOpacityMatrix(float opacity) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setScale(1f, 1f, 1f, opacity);
        return matrix;
    }
}
