package ly.img.android.pesdk.backend.frame;

/**
 * The fill mode tells a {@link CustomPatchFrameDrawer} how to handle the frame pattern filling.
 */
public enum FrameLayoutMode {
    /**
     * The {@link CustomPatchFrameDrawer} paints the frame pattern inside the {@code drawRegion},
     * with the left and the right sides placed between the top and the bottom sides.
     *
     * @see CustomPatchFrameDrawer
     */
    HorizontalInside,

    /**
     * The {@link CustomPatchFrameDrawer} paints the frame pattern inside the {@code drawRegion},
     * with the top and the bottom sides placed between the left and the right sides.
     *
     * @see CustomPatchFrameDrawer
     */
    VerticalInside,
}
