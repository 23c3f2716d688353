package ly.img.android.pesdk.backend.frame;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.FloatRange;

import ly.img.android.pesdk.backend.model.config.FrameAsset;

/**
 * Draws a {@link FrameAsset} of either kind into a canvas that holds one chunk.
 */
public final class FrameDrawer {

    private FrameDrawer() {
    }

    /**
     * @param frameRegion   where the frame stands, in the coordinates of {@code chunk}
     * @param chunk         the part that the canvas holds; the canvas origin is its top-left corner
     * @param relativeScale the frame's thickness as a part of the region's short side
     */
    public static void draw(FrameAsset frame, Canvas canvas, Rect frameRegion, RectF chunk,
                            @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale) {
        // "No frame" draws nothing and leaves the canvas as it was.
        if (frame.isNonFrame()) {
            return;
        }
        CustomPatchFrameAsset patchFrame = frame.getCustomPatchFrameAsset();
        // A patch frame takes precedence; only a frame without one is drawn as a single stretched
        // picture.
        FrameBuilder builder = patchFrame != null ? new CustomPatchFrameDrawer(patchFrame) : new FullFrameDrawer(frame);

        canvas.save();
        // Moves the chunk's top-left corner to the origin. With a chunk starting at 100,0, region
        // x 150 lands at canvas x 50. restore undoes the shift.
        canvas.translate(-chunk.left, -chunk.top);
        builder.draw(canvas, frameRegion, chunk, relativeScale);
        canvas.restore();
    }
}
