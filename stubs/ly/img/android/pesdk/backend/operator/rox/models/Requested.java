/* Stand-in for the editor core: one render request, for the preview or for a chunk of the export. */
package ly.img.android.pesdk.backend.operator.rox.models;

import android.graphics.Matrix;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;

public class Requested {
    private final boolean previewMode;
    private final Matrix transformation;
    private final MultiRect region;

    /**
     * @param transformation maps image pixels onto the render target
     * @param region         the chunk to render, in image pixels
     */
    public Requested(boolean previewMode, Matrix transformation, MultiRect region) {
        this.previewMode = previewMode;
        this.transformation = transformation;
        this.region = region;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    public Matrix getTransformation() {
        return transformation;
    }

    public MultiRect getRegion() {
        return region;
    }
}
