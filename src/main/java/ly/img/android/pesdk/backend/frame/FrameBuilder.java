package ly.img.android.pesdk.backend.frame;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

/**
 * Interface to draw any kind of frame.
 *
 * @see CustomPatchFrameDrawer
 */
public interface FrameBuilder {

    /**
     * Draws a frame based on canvas with a drawing region.
     * The frame is scaled based on the short side of the drawing region
     *
     * @param canvas       where the frame should be painted.
     * @param drawRegion   the part of the canvas where the frame should be painted.
     *                     This will be used as the bound of the frame pattern.
     * @param relativeScale scale the frame relative to the short side of the {@code drawRegion}.
     *                     (drawRegion.width() of drawRegion.height())
     */
    void draw(Canvas canvas,
              Rect drawRegion,
              @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale);

    /**
     * Draws a frame based on canvas with a drawing region.
     * The frame is scaled based on the short side of the drawing region
     *
     * @param canvas       where the frame should be painted.
     * @param drawRegion   the part of the canvas where the frame should be painted.
     *                     This will be used as the bound of the frame pattern.
     * @param relativeScale scale the frame relative to the short side of the {@code drawRegion}.
     *                     (drawRegion.width() of drawRegion.height())
     * @param paint        The paint used to draw the frame (can be null).
     */
    void draw(Canvas canvas,
              Rect drawRegion,
              @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale,
              @Nullable Paint paint);

    /**
     * Draws a frame based on canvas with a drawing region.
     * The frame is scaled based on the short side of the drawing region
     *
     * @param canvas       where the frame should be painted.
     * @param drawRegion   the part of the canvas where the frame should be painted.
     *                     This will be used as the bound of the frame pattern.
     * @param chunkRect    the part of the {@code canvas} which should be drawn.
     *                     (Optimization: This should be the clipBounds of the {@code canvas}).
     * @param relativeScale scale the frame relative to the short side of the {@code drawRegion}.
     *                     (drawRegion.width() of drawRegion.height())
     */
    void draw(Canvas canvas,
              Rect drawRegion,
              RectF chunkRect,
              @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale);

    /**
     * Draws a frame based on canvas with a drawing region.
     * The frame is scaled based on the short side of the drawing region
     *
     * @param canvas       where the frame should be painted.
     * @param drawRegion   the part of the canvas where the frame should be painted.
     *                     This will be used as the bound of the frame pattern.
     * @param chunkRect    the part of the {@code canvas} which should be drawn.
     *                     (Optimization: This should be the {@link Canvas#getClipBounds()}).
     * @param relativeScale scale the frame relative to the short side of the {@code drawRegion}.
     *                     (drawRegion.width() of drawRegion.height())
     * @param paint        The paint used to draw the frame (can be null).
     */
    void draw(Canvas canvas,
              Rect drawRegion,
              RectF chunkRect,
              @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale,
              @Nullable Paint paint);
}
