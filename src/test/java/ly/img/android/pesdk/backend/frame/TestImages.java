package ly.img.android.pesdk.backend.frame;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ly.img.android.pesdk.backend.decoder.ImageSource;

/** Writes small PNG pictures for the tests. */
public final class TestImages {
    private TestImages() {
    }

    /** A picture of one colour, with its first column (or, with a second colour, its left half) in {@code mark}. */
    public static ImageSource png(File dir, int width, int height, int color, int mark, boolean half) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        Paint paint = new Paint();
        paint.setColor(mark);
        // With half, the mark covers x 0..width/2 (0..10 for width 20); without it, the first
        // column only.
        new Canvas(bitmap).drawRect(0, 0, half ? width / 2f : 1, height, paint);
        // Temp names are unique, so many pictures can share one folder.
        File file = File.createTempFile("tile", ".png", dir);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new ImageSource(file.getPath());
    }

    public static ImageSource png(File dir, int width, int height, int color) throws IOException {
        // With the mark in the same colour, the picture is plain.
        return png(dir, width, height, color, color, false);
    }

    /** The colour without alpha, or 0 where the pixel is fully transparent. */
    public static int rgb(Bitmap bitmap, int x, int y) {
        int pixel = bitmap.getPixel(x, y);
        // Alpha is forced to 255 so partly transparent pixels compare with opaque Color constants;
        // fully transparent pixels give 0.
        return Color.alpha(pixel) == 0 ? 0 : pixel | 0xff000000;
    }
}
