package ly.img.android.pesdk.backend.model.config;

import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset;

/**
 * One frame of the asset list: an image frame (one picture stretched over the photo, made for one
 * aspect ratio) or a patch frame (tiles laid out along the sides, fitting every ratio).
 */
public class FrameAsset {

    /**
     * "No frame". It fits every ratio.
     */
    public static final FrameAsset NONE_FRAME = new FrameAsset("none", null, null, 0f, null, null);

    /**
     * A ratio fits when it is within this share of the ratio the frame is made for.
     */
    private static final float RATIO_TOLERANCE = 0.01f;

    private final String id;
    @Nullable private final String groupId;
    @Nullable private final CustomPatchFrameAsset customPatchFrameAsset;
    private final float aspectRatio;
    @Nullable private final ImageSource frameSource;
    @Nullable private final ImageSource frameMaskSource;

    /**
     * Creates an image frame.
     *
     * @param groupId     shared by the variants of one frame made for other ratios
     * @param aspectRatio the width/height ratio the picture is made for
     * @param frameMaskSource a picture whose brightness gives the frame its transparency, or null
     */
    public FrameAsset(String id, String groupId, float aspectRatio, ImageSource frameSource, @Nullable ImageSource frameMaskSource) {
        // An image frame never has a patch asset.
        this(id, groupId, null, aspectRatio, frameSource, frameMaskSource);
    }

    /**
     * Creates a patch frame.
     */
    public FrameAsset(String id, CustomPatchFrameAsset customPatchFrameAsset) {
        // A patch frame has neither a picture nor a ratio, so fitsRatio always returns true for
        // it.
        this(id, null, customPatchFrameAsset, 0f, null, null);
    }

    private FrameAsset(String id, @Nullable String groupId, @Nullable CustomPatchFrameAsset customPatchFrameAsset,
                       float aspectRatio, @Nullable ImageSource frameSource, @Nullable ImageSource frameMaskSource) {
        this.id = id;
        this.groupId = groupId;
        this.customPatchFrameAsset = customPatchFrameAsset;
        this.aspectRatio = aspectRatio;
        this.frameSource = frameSource;
        this.frameMaskSource = frameMaskSource;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getGroupId() {
        return groupId;
    }

    @Nullable
    public CustomPatchFrameAsset getCustomPatchFrameAsset() {
        return customPatchFrameAsset;
    }

    /**
     * True for NONE_FRAME, and also for an image frame created with a null picture.
     */
    public boolean isNonFrame() {
        return customPatchFrameAsset == null && frameSource == null;
    }

    @Nullable
    public ImageSource getFrameSource() {
        return frameSource;
    }

    @Nullable
    public ImageSource getFrameMaskSource() {
        return frameMaskSource;
    }

    public boolean hasMask() {
        return frameMaskSource != null;
    }

    /**
     * Whether this frame may stand over a crop of the given width/height ratio. Patch frames and
     * "no frame" fit every ratio.
     */
    public boolean fitsRatio(float ratio) {
        // The tolerance is relative. A frame made for 2.0 fits ratios from 1.98 to 2.02, and one
        // made for 1.333 fits an 800x600 crop. A frame without a picture returns before the
        // division, so its ratio of 0 is never divided by.
        return frameSource == null || Math.abs(ratio / aspectRatio - 1f) <= RATIO_TOLERANCE;
    }
}
