/*
 * Stand-in for the editor core: where the photo shows on the stage (the editor's view). The crop
 * rect is fitted into the stage, keeping its ratio, centred. No animation here.
 */
package ly.img.android.pesdk.backend.model.state;

import android.graphics.Rect;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.state.manager.StateModel;

public class ShowState extends StateModel {
    private final Rect stage = new Rect();
    private final MultiRect visibleImageRegion = MultiRect.permanent();

    /** The size of the editor's view; set by the host. */
    public synchronized void setStageSize(int width, int height) {
        stage.set(0, 0, width, height);
    }

    public void fitImageToStage(boolean animate) {
        MultiRect cropRect = getStateHandler().getSettingsModel(TransformSettings.class).obtainCropRect();
        fitImageToStage(cropRect, animate);
        cropRect.recycle();
    }

    public synchronized void fitImageToStage(MultiRect rect, boolean animate) {
        float scale = Math.min(stage.width() / rect.width(), stage.height() / rect.height());
        float halfWidth = rect.width() * scale / 2f;
        float halfHeight = rect.height() * scale / 2f;
        visibleImageRegion.set(stage.exactCenterX() - halfWidth, stage.exactCenterY() - halfHeight,
                stage.exactCenterX() + halfWidth, stage.exactCenterY() + halfHeight);
    }

    /** A pooled copy of the region of the stage where the photo shows. */
    public synchronized MultiRect obtainVisibleImageRegion() {
        return MultiRect.obtain(visibleImageRegion);
    }
}
