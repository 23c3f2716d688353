/* Stand-in for the editor core: a picture file, decoded on demand. */
package ly.img.android.pesdk.backend.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import ly.img.android.pesdk.backend.model.ImageSize;

public class ImageSource implements Parcelable {
    private final String path;

    public ImageSource(String path) {
        this.path = path;
    }

    /** The picture's size, read from its header. */
    public ImageSize getSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new ImageSize(options.outWidth, options.outHeight);
    }

    /**
     * The picture at the asked size; with {@code fitInBounds} it keeps its ratio and fits into it.
     * Null where the file can't be decoded.
     */
    @Nullable
    public Bitmap getBitmap(int width, int height, boolean fitInBounds) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        if (fitInBounds) {
            float scale = Math.min(width / (float) picture.getWidth(), height / (float) picture.getHeight());
            width = Math.round(picture.getWidth() * scale);
            height = Math.round(picture.getHeight() * scale);
        }
        Bitmap scaled = Bitmap.createScaledBitmap(picture, Math.max(1, width), Math.max(1, height), true);
        if (scaled != picture) {
            picture.recycle();
        }
        return scaled;
    }

    /**
     * The part under {@code chunk} of the picture stretched over {@code fullRange}, as a bitmap of
     * the chunk's size. Null where the file can't be decoded.
     */
    @Nullable
    public Bitmap getBitmap(Rect fullRange, RectF chunk) {
        Bitmap picture = BitmapFactory.decodeFile(path);
        if (picture == null) {
            return null;
        }
        Bitmap slice = Bitmap.createBitmap(
                Math.max(1, Math.round(chunk.width())), Math.max(1, Math.round(chunk.height())), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(slice);
        canvas.translate(-chunk.left, -chunk.top);
        canvas.drawBitmap(picture, null, fullRange, new Paint(Paint.FILTER_BITMAP_FLAG));
        picture.recycle();
        return slice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<ImageSource> CREATOR = new Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel source) {
            return new ImageSource(source.readString());
        }

        @Override
        public ImageSource[] newArray(int size) {
            return new ImageSource[size];
        }
    };
}
