/*
 * Checks FrameDrawer's output pixel by pixel, without GL. Each case draws a frame into a bitmap
 * over a 200x100 region at scale 0.2, which gives a 20 px border, then samples single pixels with
 * TestImages.rgb, which reports fully transparent pixels as 0. The patch cases give every tile its
 * own solid colour, so a sampled colour names the tile that covers that pixel. The image cases
 * stretch a half-red, half-blue picture and mask it with a half-black, half-white one. A last case
 * sends a CustomPatchFrameAsset through a Parcel and compares the whole bitmaps.
 */
package ly.img.android.pesdk.backend.frame;

import static ly.img.android.pesdk.backend.frame.TestImages.png;
import static ly.img.android.pesdk.backend.frame.TestImages.rgb;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.model.config.FrameAsset;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameDrawingTest {
    /**
     * The TOP_ colours go to the top and bottom tiles and the SIDE_ colours to the left and right
     * tiles, so one sample identifies both the side and the start, mid or end position.
     */
    private static final int TOP_START = Color.RED;
    private static final int TOP_MID = Color.GREEN;
    private static final int TOP_END = Color.BLUE;
    private static final int SIDE_START = Color.YELLOW;
    private static final int SIDE_MID = Color.CYAN;
    private static final int SIDE_END = Color.MAGENTA;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Top and bottom: caps 10x20 and 30x20 around a 20x20 mid tile. Left and right: caps 20x10 and
     * 20x30. Over 200x100 with a scale of 0.2 the border is 20 px thick.
     */
    private CustomPatchFrameAsset patchFrame(FrameLayoutMode mode) throws IOException {
        File dir = folder.getRoot();
        FrameImageGroup horizontal = new FrameImageGroup(png(dir, 10, 20, TOP_START), png(dir, 20, 20, TOP_MID),
                FrameTileMode.Repeat, png(dir, 30, 20, TOP_END));
        FrameImageGroup vertical = new FrameImageGroup(png(dir, 20, 10, SIDE_START), png(dir, 20, 20, SIDE_MID),
                FrameTileMode.Stretch, png(dir, 20, 30, SIDE_END));
        // The order is top, left, right, bottom, so top and bottom share the horizontal group and
        // the sides share the vertical one. The 20 px tiles already match the 20 px border, so the
        // caps stay 10 and 30 long.
        return new CustomPatchFrameAsset(mode, horizontal, vertical, vertical, horizontal);
    }

    /**
     * The region is always 0,0-200,100 at scale 0.2 and the bitmap is the chunk's size, so a chunk
     * away from the origin tests that the drawing is shifted by -chunk.left, -chunk.top.
     */
    private static Bitmap draw(FrameAsset frame, RectF chunk) {
        Bitmap bitmap = Bitmap.createBitmap((int) chunk.width(), (int) chunk.height(), Bitmap.Config.ARGB_8888);
        FrameDrawer.draw(frame, new Canvas(bitmap), new Rect(0, 0, 200, 100), chunk, 0.2f);
        return bitmap;
    }

    /**
     * colorsAtY alternates a y and the colour expected there; an expected 0 means fully
     * transparent.
     */
    private static void assertColumn(Bitmap bitmap, int x, int... colorsAtY) {
        for (int i = 0; i < colorsAtY.length; i += 2) {
            assertEquals("pixel " + x + "," + colorsAtY[i], colorsAtY[i + 1], rgb(bitmap, x, colorsAtY[i]));
        }
    }

    @Test
    public void patchFrameTilesStandWhereTheLayoutPutsThem() throws IOException {
        Bitmap horizontalInside = draw(new FrameAsset("h", patchFrame(FrameLayoutMode.HorizontalInside)), new RectF(0, 0, 200, 100));
        // Top and bottom span the width; the sides stand between them: caps 10 and 30 high.
        assertColumn(horizontalInside, 5, 10, TOP_START, 25, SIDE_START, 40, SIDE_MID, 55, SIDE_END, 79, SIDE_END, 90, TOP_START);
        // The top runs 0..10 start, 10..170 mid and 170..200 end, so x 100 is mid. y 50 lies
        // inside the border and stays transparent.
        assertColumn(horizontalInside, 100, 10, TOP_MID, 50, 0, 90, TOP_MID);
        assertColumn(horizontalInside, 175, 10, TOP_END, 25, 0, 90, TOP_END);
        // x 190 lies on the right side, 180..200, which repeats the left side's rows 20..30,
        // 30..50 and 50..80.
        assertColumn(horizontalInside, 190, 25, SIDE_START, 40, SIDE_MID, 79, SIDE_END);

        Bitmap verticalInside = draw(new FrameAsset("v", patchFrame(FrameLayoutMode.VerticalInside)), new RectF(0, 0, 200, 100));
        // The sides span the height; top and bottom stand between them: caps 10 and 30 wide.
        assertColumn(verticalInside, 10, 5, SIDE_START, 50, SIDE_MID, 75, SIDE_END);
        // The left side spans the full height: start 0..10, mid 10..70, end 70..100. The top then
        // runs from x 20 to 180, with its start cap at 20..30.
        assertColumn(verticalInside, 25, 10, TOP_START, 50, 0, 90, TOP_START);
        assertColumn(verticalInside, 100, 10, TOP_MID, 90, TOP_MID);
        // The top end cap stands at 150..180, just inside the right side, which begins at 180.
        assertColumn(verticalInside, 155, 10, TOP_END, 90, TOP_END);
        assertColumn(verticalInside, 185, 5, SIDE_START, 95, SIDE_END);

        // Only the right half, drawn into a canvas that holds just that chunk.
        Bitmap chunk = draw(new FrameAsset("h", patchFrame(FrameLayoutMode.HorizontalInside)), new RectF(100, 0, 200, 100));
        // Chunk x is global x minus 100, so 0, 75 and 90 repeat the full-size samples at 100, 175
        // and 190.
        assertColumn(chunk, 0, 10, TOP_MID, 50, 0);
        assertColumn(chunk, 75, 10, TOP_END);
        assertColumn(chunk, 90, 40, SIDE_MID);
    }

    @Test
    public void imageFrameIsStretchedAndMaskedOverTheRegion() throws IOException {
        File dir = folder.getRoot();
        ImageSource picture = png(dir, 20, 10, Color.BLUE, Color.RED, true);
        // The 20x10 picture is made for ratio 2 and is stretched tenfold over 200x100: its red
        // left half covers x 0..100 and its blue right half covers x 100..200.
        Bitmap plain = draw(new FrameAsset("plain", "g", 2f, picture, null), new RectF(0, 0, 200, 100));
        assertColumn(plain, 50, 50, Color.RED);
        assertColumn(plain, 150, 50, Color.BLUE);

        // Black is transparent in the mask, white opaque.
        ImageSource mask = png(dir, 20, 10, Color.WHITE, Color.BLACK, true);
        FrameAsset masked = new FrameAsset("masked", "g", 2f, picture, mask);
        Bitmap maskedBitmap = draw(masked, new RectF(0, 0, 200, 100));
        // The mask's left half is black, so x 50 becomes fully transparent; its white right half
        // leaves the blue at x 150.
        assertColumn(maskedBitmap, 50, 50, 0);
        assertColumn(maskedBitmap, 150, 50, Color.BLUE);

        // A chunk beside the region gets nothing.
        Bitmap outside = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        // The chunk starts at x 300, past the region's right edge at 200, so nothing reaches the
        // bitmap and it stays transparent.
        FrameDrawer.draw(masked, new Canvas(outside), new Rect(0, 0, 200, 100), new RectF(300, 0, 350, 50), 0.2f);
        assertColumn(outside, 25, 25, 0);
    }

    @Test
    public void patchFrameReadBackFromAParcelDrawsTheSame() throws IOException {
        CustomPatchFrameAsset original = patchFrame(FrameLayoutMode.VerticalInside);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(original, 0);
        // The parcel must be rewound to 0 so that reading starts at what was just written.
        parcel.setDataPosition(0);
        CustomPatchFrameAsset copy = parcel.readParcelable(CustomPatchFrameAsset.class.getClassLoader());
        parcel.recycle();

        RectF all = new RectF(0, 0, 200, 100);
        // sameAs compares size, config and every pixel, so any difference in the read-back layout
        // or tiles fails the case.
        assertEquals(true, draw(new FrameAsset("a", original), all).sameAs(draw(new FrameAsset("b", copy), all)));
    }
}
