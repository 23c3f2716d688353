/* Stand-in for the editor core: the crop rect and rotation of the photo, in image pixels and degrees. */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Matrix;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.state.manager.StateModel;

public class TransformSettings extends StateModel {
    public static final String CROP_RECT = "TransformSettings.CROP_RECT";
    public static final String ASPECT = "TransformSettings.ASPECT";

    private final MultiRect cropRect = MultiRect.permanent();
    private float rotation;

    /** A pooled copy of the crop rect. */
    public synchronized MultiRect obtainCropRect() {
        return MultiRect.obtain(cropRect);
    }

    public MultiRect getCropRect() {
        return cropRect;
    }

    /** Sets the crop rect; fires CROP_RECT, and ASPECT when its width/height ratio changed. */
    public void setCropRect(MultiRect rect) {
        float oldRatio;
        float ratio;
        synchronized (this) {
            oldRatio = cropRect.width() / cropRect.height();
            cropRect.set(rect);
            ratio = cropRect.width() / cropRect.height();
        }
        dispatchEvent(CROP_RECT);
        if (!(Math.abs(ratio - oldRatio) <= ratio * 1e-4f)) {
            dispatchEvent(ASPECT);
        }
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    /** The crop rect mapped by {@code transformation} (image pixels to the render target). */
    public MultiRect obtainFitRect(Matrix transformation) {
        MultiRect fitRect = obtainCropRect();
        transformation.mapRect(fitRect);
        return fitRect;
    }
}
