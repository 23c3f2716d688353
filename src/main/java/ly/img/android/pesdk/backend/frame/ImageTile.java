/*
 * Draws an image source into a rectangle, either stretched once or repeated as a row or column of
 * tiles, clipped to a visible chunk. Each repeated tile is scaled so its cross-axis size matches
 * the rectangle. The tile count is rounded up so the tiles cover the rectangle's length. Single
 * pixels are then shaved off some tiles so the whole-pixel tile sizes add up to that length. The
 * tile bitmap is decoded once per draw at tile size and recycled afterwards.
 */
package ly.img.android.pesdk.backend.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.ImageSize;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;

/**
 * This class represents an image that is drawn as multiple instances
 */
public class ImageTile implements Parcelable {
    /**
     * Scratch rectangle that is moved from tile to tile during a repeated draw.
     */
    private RectF drawRect = new RectF();
    private ImageSource imageSource;

    public ImageTile(ImageSource file) {
        this.imageSource = file;
    }

    private Bitmap getBitmap(float width, float height, boolean fitInBounds) {
        // Rounds to whole pixels before decoding, so 99.6 by 40.2 requests 100 by 40.
        return getBitmap(Math.round(width), Math.round(height), fitInBounds);
    }

    private Bitmap getBitmap(int width, int height, boolean fitInBounds) {
        return imageSource.getBitmap(width, height, fitInBounds);
    }

    /**
     * Size of the Image file
     *
     * @return The original Size
     */
    public ImageSize size() {
        return imageSource.getSize();
    }

    /**
     * @param canvas    The canvas on which this image is drawn
     * @param rect      A RectF that describes the space where the image is stretched
     * @param chunkRect A RectF that describes a chunk-space that is visible
     * @param paint     A Paint that should be used
     */
    public void draw(Canvas canvas, RectF rect, RectF chunkRect, Paint paint) {
        // Stretch mode ignores the horizontal flag.
        draw(canvas, rect, FrameTileMode.Stretch, false, chunkRect, paint);
    }

    public void draw(Canvas canvas, RectF tileRect, FrameTileMode mode, boolean horizontal, RectF chunkRect, Paint paint) {
        // Nothing is decoded or drawn when the target rectangle misses the visible chunk.
        if (MultiRect.intersects(tileRect, chunkRect)) {
            if (mode == FrameTileMode.Stretch) {
                canvas.drawBitmap(getBitmap(tileRect.width(), tileRect.height(), true), null, tileRect, paint);
            } else {
                final ImageSize size = size();
                int tileCount;
                float subTileWidth;
                float subTileHeight;
                int excessivePixelCount;
                if (horizontal) {
                    // Example: a 50x20 image in a 230x40 rect gives scale 2 and natural tile width
                    // 100. That yields tileCount ceil(2.3)=3, subTileWidth ceil(76.67)=77,
                    // subTileHeight 40 and an excess of 231-230=1 pixel.
                    float scale = tileRect.height() / size.height;
                    tileCount = Math.max(1, (int) Math.ceil(tileRect.width() / (size.width * scale)));
                    subTileWidth = (int) Math.ceil(tileRect.width() / tileCount);
                    subTileHeight = (int) Math.ceil(size.height * scale);
                    excessivePixelCount = (int) (tileCount * subTileWidth) - (int) tileRect.width();
                } else {
                    float scale = tileRect.width() / size.width;
                    tileCount = Math.max(1, (int) Math.ceil(tileRect.height() / (size.height * scale)));
                    subTileWidth = (int) Math.ceil(size.width * scale);
                    subTileHeight = (int) Math.ceil(tileRect.height() / tileCount);
                    excessivePixelCount = (int) (tileCount * subTileHeight) - (int) tileRect.height();
                }
                Bitmap bitmap = getBitmap(subTileWidth, subTileHeight, false);

                drawRect.set(tileRect.left, tileRect.top, tileRect.left + subTileWidth, tileRect.top + subTileHeight);

                // The offscreen layer is bounded by tileRect, so a tile that overruns the edge is
                // clipped to it.
                canvas.saveLayer(tileRect, null, Canvas.ALL_SAVE_FLAG);

                // With the example's excess 1 and tileCount 3, 1 is not above 1.5, so the divider
                // is 1 and the cycle is 3/1=3.
                int tileCountDivider = excessivePixelCount > tileCount / 2f ? tileCount - excessivePixelCount : excessivePixelCount;
                int subPixelCorrectionCycle = tileCount / Math.max(1, tileCountDivider);

                boolean needPixelCompensation = excessivePixelCount != 0;

                // Steps along the chosen axis until the next tile would start past the far edge; i
                // counts tiles from 1.
                for (int i = 1; drawRect.left < tileRect.right && drawRect.top < tileRect.bottom; i++) {
                    // In the example, 1 > 3/2 is false, so only tiles where i%3==0 shrink. Tile 3
                    // becomes 154..230 instead of 154..231, and the row ends exactly at 230.
                    boolean shouldCompensateSize = needPixelCompensation && (excessivePixelCount > tileCount / 2) == (i % subPixelCorrectionCycle != 0);
                    if (shouldCompensateSize) {
                        if (horizontal) {
                            drawRect.right -= 1;
                        } else {
                            drawRect.bottom -= 1;
                        }
                    }

                    // Tiles outside the visible chunk are skipped but still advance the position.
                    if (MultiRect.intersects(drawRect, chunkRect)) {
                        canvas.drawBitmap(bitmap, null, drawRect, paint);
                    }

                    if (horizontal) {
                        // The next tile starts where the possibly shrunken one ended, so each
                        // shaved pixel shifts every later tile.
                        drawRect.left = drawRect.right;
                        drawRect.right = drawRect.right + subTileWidth;
                    } else {
                        drawRect.top = drawRect.bottom;
                        drawRect.bottom = drawRect.bottom + subTileHeight;
                    }
                }
                // The tile bitmap lives only for this call and is freed once all tiles are drawn.
                bitmap.recycle();
                canvas.restore();
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes drawRect and then imageSource; the Parcel constructor reads them back in this
        // same order.
        dest.writeParcelable(this.drawRect, flags);
        dest.writeParcelable(this.imageSource, flags);
    }

    protected ImageTile(Parcel in) {
        this.drawRect = in.readParcelable(RectF.class.getClassLoader());
        this.imageSource = in.readParcelable(ImageSource.class.getClassLoader());
    }

    public static final Parcelable.Creator<ImageTile> CREATOR = new Parcelable.Creator<ImageTile>() {
        @Override
        public ImageTile createFromParcel(Parcel source) {
            return new ImageTile(source);
        }

        @Override
        public ImageTile[] newArray(int size) {
            return new ImageTile[size];
        }
    };
}
