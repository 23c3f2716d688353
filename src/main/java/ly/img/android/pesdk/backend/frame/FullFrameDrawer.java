/*
 * Draws a whole frame image into a canvas region, decoding only the slice of the frame that falls
 * inside the visible chunk. The four draw overloads all lead to the five-argument one, which fills
 * in the whole region as the chunk and a default filtering paint when none is given. That method
 * draws only when the chunk overlaps the region. It gets its bitmap from decodeFrameSlice, which
 * reads the chunk from the frame source and merges in the mask when the asset has one. A
 * placeholder bitmap is returned when nothing could be decoded.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.utils.BitmapFactoryUtils;
import ly.img.android.pesdk.utils.TransparentJpeg;

public class FullFrameDrawer implements FrameBuilder {

    /**
     * Frame asset that supplies the frame and mask sources; it is set in the constructor and read
     * on every draw.
     */
    private FrameAsset config;

    public FullFrameDrawer(FrameAsset configuration) {
        this.config = configuration;
    }

    @Override
    public void draw(Canvas canvas, Rect drawRegion, @FloatRange(from = 0.0, to = 1.0, fromInclusive = false) float relativeScale) {
        // Treating the whole region as the chunk means the full frame is decoded and drawn.
        draw(canvas, drawRegion, new RectF(drawRegion), relativeScale);
    }

    @Override
    public void draw(Canvas canvas, Rect drawRegion, @FloatRange(from = 0.0, to = 1.0, fromInclusive = false) float relativeScale, Paint paint) {
        draw(canvas, drawRegion, new RectF(drawRegion), relativeScale, paint);
    }

    @Override
    public void draw(Canvas canvas, Rect drawRegion, RectF chunkRect, @FloatRange(from = 0.0, to = 1.0, fromInclusive = false) float relativeScale) {
        // A null paint makes the full overload build its own default paint.
        draw(canvas, drawRegion, chunkRect, relativeScale, null);
    }

    @Override
    public void draw(Canvas canvas, Rect drawRegion, RectF chunkRect, @FloatRange(from = 0.0, to = 1.0, fromInclusive = false) float relativeScale, Paint paint) {
        // Default paint: bitmap filtering smooths the scaled slice, and anti-aliasing stays off.
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(false);
            paint.setFilterBitmap(true);
        }

        canvas.save();
        canvas.translate(drawRegion.left, drawRegion.top);

        // Decoding is skipped when the chunk misses the region, so region (0,0,100,100) with chunk
        // (200,0,300,100) draws nothing.
        if (RectF.intersects(new RectF(drawRegion), chunkRect)) {
            canvas.save();
            // This cancels the outer translation, so chunkRect is applied in the canvas's own
            // coordinates, the same space as drawRegion.
            canvas.translate(-drawRegion.left, -drawRegion.top);
            Bitmap frameBitmap = decodeFrameSlice(config, drawRegion, chunkRect);
            // The decoded slice is stretched over the chunk rectangle; a null source rect takes
            // the whole bitmap.
            canvas.drawBitmap(frameBitmap, null, chunkRect, paint);
            canvas.restore();
        }

        canvas.restore();
    }

    @WorkerThread
    public static Bitmap decodeFrameSlice(FrameAsset frameConfig, @NonNull Rect fullRange, @NonNull RectF chunk) {
        ImageSource frameSource = frameConfig.getFrameSource();
        ImageSource frameMaskSource = frameConfig.getFrameMaskSource();
        Bitmap frameSlice = null;

        if (!frameConfig.isNonFrame()) {
            assert frameSource != null;
            frameSlice = frameSource.getBitmap(fullRange, chunk);

            // The mask is fetched only after a slice was decoded; if the mask comes back null, the
            // unmasked slice is kept.
            if (frameConfig.hasMask() && frameSlice != null) {
                assert frameMaskSource != null;
                Bitmap frameMask = frameMaskSource.getBitmap(fullRange, chunk);

                if (frameMask != null) {
                    frameSlice = TransparentJpeg.combineColorWithMask(frameSlice, frameMask);
                }
            }
        }

        if (frameSlice == null) {
            return BitmapFactoryUtils.NOTHING_BITMAP;
        } else {
            return frameSlice;
        }
    }
}
