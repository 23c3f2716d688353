/*
 * Checks patch-layout geometry and the tile-filling rule rather than colours. The first two cases
 * call setSize on CustomPatchLayoutHorizontalInside and CustomPatchLayoutVerticalInside and
 * compare the start, mid and end rects of each side's group with exact values. The third case
 * draws one ImageTile in Repeat mode over a 101 px side and measures the gaps between the tiles'
 * red first columns.
 */
package ly.img.android.pesdk.backend.frame;

import static ly.img.android.pesdk.backend.frame.TestImages.png;
import static ly.img.android.pesdk.backend.frame.TestImages.rgb;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameRulesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * RectF.equals compares all four floats exactly, so every expected rect must match to the last
     * bit.
     */
    private static void assertGroup(CustomPatchLayoutGroup group, RectF start, RectF mid, RectF end) {
        assertEquals(start, group.startImageRect);
        assertEquals(mid, group.midImageRect);
        assertEquals(end, group.endImageRect);
    }

    @Test
    public void capAndBorderSizesInBothLayouts() throws IOException {
        File dir = folder.getRoot();
        // Caps 10 and 30 long beside a 40x20 mid tile on the top and bottom, a 20x20 one on the sides.
        FrameImageGroup horizontal = new FrameImageGroup(png(dir, 10, 20, Color.RED), png(dir, 40, 20, Color.GREEN),
                FrameTileMode.Repeat, png(dir, 30, 20, Color.BLUE));
        FrameImageGroup vertical = new FrameImageGroup(png(dir, 20, 10, Color.RED), png(dir, 20, 20, Color.GREEN),
                FrameTileMode.Repeat, png(dir, 20, 30, Color.BLUE));
        CustomPatchFrameAsset asset = new CustomPatchFrameAsset(FrameLayoutMode.HorizontalInside, horizontal, vertical, vertical, horizontal);
        // The border is 0.15 of the short side 101, rounded up: 16. The caps scale with it.
        Rect size = new Rect(0, 0, 101, 200);

        // With HorizontalInside the top spans the full width. At 16/20 the caps 10 and 30 become 8
        // and 24, giving 0..8, 8..77 and 77..101; the sides fill y 16..184 between the top and
        // bottom borders.
        CustomPatchLayout horizontalInside = new CustomPatchLayoutHorizontalInside(asset);
        horizontalInside.setSize(size, 0.15f);
        assertGroup(horizontalInside.getTopGroup(), new RectF(0, 0, 8, 16), new RectF(8, 0, 77, 16), new RectF(77, 0, 101, 16));
        assertGroup(horizontalInside.getBottomGroup(), new RectF(0, 184, 8, 200), new RectF(8, 184, 77, 200), new RectF(77, 184, 101, 200));
        assertGroup(horizontalInside.getLeftGroup(), new RectF(0, 16, 16, 24), new RectF(0, 24, 16, 160), new RectF(0, 160, 16, 184));
        assertGroup(horizontalInside.getRightGroup(), new RectF(85, 16, 101, 24), new RectF(85, 24, 101, 160), new RectF(85, 160, 101, 184));

        // With VerticalInside the sides span the full 200 px height: 0..8, 8..176 and 176..200.
        // The top and bottom fill x 16..85 between them: 16..24, 24..61 and 61..85.
        CustomPatchLayout verticalInside = new CustomPatchLayoutVerticalInside(asset);
        verticalInside.setSize(size, 0.15f);
        assertGroup(verticalInside.getLeftGroup(), new RectF(0, 0, 16, 8), new RectF(0, 8, 16, 176), new RectF(0, 176, 16, 200));
        assertGroup(verticalInside.getRightGroup(), new RectF(85, 0, 101, 8), new RectF(85, 8, 101, 176), new RectF(85, 176, 101, 200));
        assertGroup(verticalInside.getTopGroup(), new RectF(16, 0, 24, 16), new RectF(24, 0, 61, 16), new RectF(61, 0, 85, 16));
        assertGroup(verticalInside.getBottomGroup(), new RectF(16, 184, 24, 200), new RectF(24, 184, 61, 200), new RectF(61, 184, 85, 200));
    }

    @Test
    public void sidesWithoutCapsGiveTheWholeSideToTheMidTile() throws IOException {
        // A group made from a mid tile alone leaves the start and end rects empty, so the mid tile
        // takes the whole side.
        FrameImageGroup midOnly = new FrameImageGroup(png(folder.getRoot(), 20, 20, Color.GREEN), FrameTileMode.Stretch);
        // Left and bottom get empty groups.
        CustomPatchFrameAsset asset = new CustomPatchFrameAsset(FrameLayoutMode.HorizontalInside, midOnly, null, midOnly, null);
        Rect size = new Rect(0, 0, 200, 100);
        RectF none = new RectF();

        CustomPatchLayout horizontalInside = new CustomPatchLayoutHorizontalInside(asset);
        horizontalInside.setSize(size, 0.2f);
        // At 0.2 of the short side 100 the border is 20. The empty bottom group still holds its 20
        // px, so the right side stops at y 80.
        assertGroup(horizontalInside.getTopGroup(), none, new RectF(0, 0, 200, 20), none);
        assertGroup(horizontalInside.getRightGroup(), none, new RectF(180, 20, 200, 80), none);
        assertGroup(horizontalInside.getLeftGroup(), none, none, none);

        CustomPatchLayout verticalInside = new CustomPatchLayoutVerticalInside(asset);
        verticalInside.setSize(size, 0.2f);
        assertGroup(verticalInside.getRightGroup(), none, new RectF(180, 0, 200, 100), none);
        // With VerticalInside the top still starts at x 20, though the left group is empty: that
        // border width stays reserved.
        assertGroup(verticalInside.getTopGroup(), none, new RectF(20, 0, 180, 20), none);
        assertGroup(verticalInside.getBottomGroup(), none, none, none);
    }

    @Test
    public void repeatedTilesShrinkByAPixelToFillTheSideExactly() throws IOException {
        // 10x10 tiles with a red first column: 11 tiles over 101 px leave 9 px to take back.
        ImageTile tile = new ImageTile(png(folder.getRoot(), 10, 10, Color.GREEN, Color.RED, false));
        // The bitmap is 120 px wide, wider than the 101 px side, so the check at x 101 can see
        // anything drawn past the side.
        Bitmap bitmap = Bitmap.createBitmap(120, 10, Bitmap.Config.ARGB_8888);
        RectF side = new RectF(0, 0, 101, 10);
        tile.draw(new Canvas(bitmap), side, FrameTileMode.Repeat, true, side, null);

        // Each red pixel in row 5 marks the first column of one tile.
        List<Integer> starts = new ArrayList<>();
        for (int x = 0; x < bitmap.getWidth(); x++) {
            if (rgb(bitmap, x, 5) == Color.RED) {
                starts.add(x);
            }
        }
        // Adding the side's end at 101 turns the 11 tile starts into 12 entries, so each
        // difference is one tile's width.
        starts.add(101);
        assertEquals(12, starts.size());
        for (int i = 1; i < starts.size(); i++) {
            int width = starts.get(i) - starts.get(i - 1);
            // Eleven 10 px tiles take 110 px, 9 too many, so 9 tiles shrink to 9 px and 2 keep 10:
            // 81 + 20 = 101.
            assertTrue("tile " + i + " is " + width + " px", width == 9 || width == 10);
        }
        assertEquals(0, rgb(bitmap, 101, 5));
    }
}
