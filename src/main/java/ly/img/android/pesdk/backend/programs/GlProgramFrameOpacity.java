package ly.img.android.pesdk.backend.programs;

import android.graphics.ColorMatrix;

/**
 * Draws the frame texture through an Android {@link ColorMatrix}.
 */
public class GlProgramFrameOpacity extends GlProgramBase_FrameOpacity {

    /**
     * Reused on every call, so the getters return copies.
     */
    private final float[] colorMatrix = new float[16];
    private final float[] colorOffset = new float[4];

    /**
     * An Android colour matrix is 4x5 row-major, its fifth column the offsets in 0..255. The shader
     * computes {@code color * u_colorMatrix + u_colorOffset}, so output channel j is the dot product
     * of the colour with column j of the column-major matrix: column j is row j of the Android matrix,
     * and the offsets are scaled to 0..1.
     */
    public void setAndroidColorMatrix(ColorMatrix matrix) {
        float[] values = matrix.getArray();
        for (int row = 0; row < 4; row++) {
            // Row 3 of the Android matrix becomes column 3 here. An alpha scale of 0.25 gives
            // indices 12..15 the values 0,0,0,0.25.
            System.arraycopy(values, row * 5, colorMatrix, row * 4, 4);
            // The offsets go from 0..255 to 0..1: 255 becomes 1.
            colorOffset[row] = values[row * 5 + 4] / 255f;
        }
        setUniformColorMatrix(colorMatrix);
        setUniformColorOffset(colorOffset);
    }

    /**
     * The matrix as last given to the shader, column-major.
     */
    public float[] getColorMatrix() {
        return colorMatrix.clone();
    }

    /**
     * The offsets as last given to the shader, in 0..1.
     */
    public float[] getColorOffset() {
        return colorOffset.clone();
    }
}
