package ly.img.android.pesdk.backend.frame;

/**
 * The {@link CustomPatchFrameDrawer} tells how to handle a middle image via {@link FrameTileMode}
 */
public enum FrameTileMode {

    /**
     * Stretch the image over the side.
     */
    Stretch,

    /**
     * Repeat the image over the side.
     */
    Repeat
}
