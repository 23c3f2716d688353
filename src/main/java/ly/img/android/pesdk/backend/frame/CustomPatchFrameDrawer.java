/*
 * Draws a frame described by a CustomPatchFrameAsset onto a Canvas. Each five-argument draw builds
 * a fresh layout for the asset's mode, sizes it to the draw region, then draws the four sides
 * through drawTile. The shorter overloads forward to that one, using the whole region as chunk and
 * null as paint. The layout field is written by draw and read by the side helpers, so those
 * helpers depend on draw having set it first.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.chunk.RectRecycler;

/**
 * This class can draw any frame based on a {@link CustomPatchFrameAsset} as frame
 */
public class CustomPatchFrameDrawer implements FrameBuilder {
    private CustomPatchFrameAsset config;
    /**
     * Replaced on every five-argument draw call, and null until the first one.
     */
    private CustomPatchLayout layout;

    /**
     * Init the drawer with a asset
     *
     * @param configuration the configuration of this frame
     */
    @SuppressWarnings("WeakerAccess")
    public CustomPatchFrameDrawer(CustomPatchFrameAsset configuration) {
        this.config = configuration;
    }

    private void drawTop(Canvas canvas, RectF chunkRect, Paint paint) {
        drawTile(canvas, layout.getTopGroup(), config.topImageGroup, chunkRect, FrameBuildMode.Horizontal, paint);
    }

    private void drawLeft(Canvas canvas, RectF chunkRect, Paint paint) {
        drawTile(canvas, layout.getLeftGroup(), config.leftImageGroup, chunkRect, FrameBuildMode.Vertical, paint);
    }

    private void drawRight(Canvas canvas, RectF chunkRect, Paint paint) {
        drawTile(canvas, layout.getRightGroup(), config.rightImageGroup, chunkRect, FrameBuildMode.Vertical, paint);
    }

    private void drawBottom(Canvas canvas, RectF chunkRect, Paint paint) {
        drawTile(canvas, layout.getBottomGroup(), config.bottomImageGroup, chunkRect, FrameBuildMode.Horizontal, paint);
    }

    /**
     * Draws the mid tile before the start and end tiles. A null group or null tile is skipped
     * without error. The boolean tells the mid tile whether its side runs horizontally.
     */
    private synchronized void drawTile(
            Canvas canvas,
            CustomPatchLayoutGroup layoutGroup,
            FrameImageGroup imageGroup,
            RectF chunkRect,
            FrameBuildMode drawMode,
            @Nullable Paint paint) {

        if (imageGroup == null || layoutGroup == null) {
            return;
        }

        if (imageGroup.midImageTile != null) {
            imageGroup.midImageTile
                    .draw(canvas, layoutGroup.midImageRect, imageGroup.midImageMode,
                            (drawMode == FrameBuildMode.Horizontal),
                            chunkRect, paint);
        }

        if (imageGroup.startImageTile != null) {
            imageGroup.startImageTile
                    .draw(canvas, layoutGroup.startImageRect, chunkRect, paint);
        }

        if (imageGroup.endImageTile != null) {
            imageGroup.endImageTile
                    .draw(canvas, layoutGroup.endImageRect, chunkRect, paint);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas, Rect drawRegion, @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale) {
        // The whole draw region, converted to float, serves as the chunk.
        draw(canvas, drawRegion, new RectF(drawRegion), relativeScale);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas, Rect drawRegion, @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale, Paint paint) {
        draw(canvas, drawRegion, new RectF(drawRegion), relativeScale, paint);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas,
                     Rect drawRegion,
                     RectF chunkRect,
                     @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale) {
        draw(canvas, drawRegion, chunkRect, relativeScale, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void draw(Canvas canvas,
                     Rect drawRegion,
                     RectF chunkRect,
                     @FloatRange(from = 0, to = 1, fromInclusive = false) float relativeScale,
                     @Nullable Paint paint) {

        // A new layout per call keeps cached side groups from carrying over between regions or
        // modes.
        switch (config.layoutMode) {
            case HorizontalInside:
                layout = new CustomPatchLayoutHorizontalInside(config);
                break;
            case VerticalInside:
                layout = new CustomPatchLayoutVerticalInside(config);
                break;
            default:
                break;
        }

        // Translating to the region's top-left lets the layout work in coordinates starting at
        // 0,0; restore undoes this afterwards.
        canvas.save();

        canvas.translate(drawRegion.left, drawRegion.top);

        // The chunk is copied and shifted into the same local coordinates, so the caller's rect
        // stays unchanged. For example, drawRegion (100,50,500,350) with an equal chunk gives a
        // chunk of (0,0,400,300).
        RectF chunk = new RectF(chunkRect);
        chunk.offset(-drawRegion.left, -drawRegion.top);

        // Only width and height matter here, and setSize copies them into the layout's own Rect,
        // so the pooled rect can be recycled right after. For a 400x300 region and relativeScale
        // 0.1, the short side is 300 and the strip thickness is ceil(30) = 30.
        Rect size = RectRecycler.obtain(drawRegion);
        size.offsetTo(0, 0);

        layout.setSize(size, relativeScale);

        RectRecycler.recycle(size);

        // The order decides which sides are painted last and so lie on top wherever rects overlap.
        // HorizontalInside ends with top and bottom; VerticalInside ends with right and left.
        if (config.layoutMode == FrameLayoutMode.HorizontalInside) {
            drawRight(canvas, chunk, paint);
            drawLeft(canvas, chunk, paint);

            drawTop(canvas, chunk, paint);
            drawBottom(canvas, chunk, paint);
        } else {
            drawTop(canvas, chunk, paint);
            drawBottom(canvas, chunk, paint);

            drawRight(canvas, chunk, paint);
            drawLeft(canvas, chunk, paint);
        }
        canvas.restore();

    }
}
