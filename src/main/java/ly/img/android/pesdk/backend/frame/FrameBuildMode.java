package ly.img.android.pesdk.backend.frame;

/**
 * Internal usage of {@link CustomPatchFrameDrawer} only.
 *
 * It describes the draw context of the group images.
 * It specifies how to paint the horizontal or vertical image tiles for a given border region.
 */
public enum FrameBuildMode {
    /**
     * Draw the image tile for a horizontally context.
     */
    Horizontal,
    /**
     * Draw the image tile for a vertically context.
     */
    Vertical
}
