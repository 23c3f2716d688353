package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.manager.StateModel;

/**
 * The selected frame, its thickness and its opacity. Each setter fires its event.
 */
public class FrameSettings extends StateModel {

    public static final String FRAME_CONFIG = "FrameSettings.FRAME_CONFIG";
    public static final String FRAME_SCALE = "FrameSettings.FRAME_SCALE";
    public static final String FRAME_OPACITY = "FrameSettings.FRAME_OPACITY";

    /**
     * Volatile, so a read on any thread sees the latest set value. It starts at NONE_FRAME, never
     * null unless a setter is given null.
     */
    private volatile FrameAsset frameConfig = FrameAsset.NONE_FRAME;
    /**
     * The frame's thickness as a part of the short side of the photo.
     */
    private volatile float frameScale = 0.1f;
    private volatile float frameOpacity = 1f;

    public FrameAsset getFrameConfig() {
        return frameConfig;
    }

    public void setFrameConfig(FrameAsset frameConfig) {
        // The event fires even when the same frame is set again.
        this.frameConfig = frameConfig;
        dispatchEvent(FRAME_CONFIG);
    }

    public float getFrameScale() {
        return frameScale;
    }

    public void setFrameScale(float frameScale) {
        this.frameScale = frameScale;
        dispatchEvent(FRAME_SCALE);
    }

    public float getFrameOpacity() {
        return frameOpacity;
    }

    public void setFrameOpacity(float frameOpacity) {
        this.frameOpacity = frameOpacity;
        dispatchEvent(FRAME_OPACITY);
    }

    /**
     * When the crop's ratio no longer fits the selected frame, selects the frame of the same group
     * made for the new ratio, or no frame if there is none.
     */
    public void onAspectInvalidate(TransformSettings transformSettings, AssetConfig assetConfig) {
        // The ratio is read from a pooled copy, returned at once. A crop of zero height gives an
        // infinite or NaN ratio.
        MultiRect cropRect = transformSettings.obtainCropRect();
        float ratio = cropRect.width() / cropRect.height();
        cropRect.recycle();

        FrameAsset frame = frameConfig;
        // Nothing is dispatched while the selected frame still fits.
        if (frame.fitsRatio(ratio)) {
            return;
        }
        FrameAsset variant = FrameAsset.NONE_FRAME;
        for (FrameAsset asset : assetConfig.getAssetMap(FrameAsset.class)) {
            // Frames without a group, such as patch frames and NONE_FRAME, never match. The first
            // fitting asset in map order wins.
            if (asset.getGroupId() != null && asset.getGroupId().equals(frame.getGroupId()) && asset.fitsRatio(ratio)) {
                variant = asset;
                break;
            }
        }
        // Always dispatches FRAME_CONFIG, including when falling back to no frame.
        setFrameConfig(variant);
    }
}
