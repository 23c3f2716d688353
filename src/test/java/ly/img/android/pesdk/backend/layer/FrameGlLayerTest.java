/*
 * Drives FrameGlLayer through a StateHandler wired as the editor does and checks three behaviours.
 * The first is which texture, size and shape the layer draws for preview and export requests, and
 * the opacity it passes to GlProgramFrameOpacity. The second is how touches move, scale and turn
 * the crop and how release refits the stage. The third is which stage pixels onDrawUI tints. Every
 * case starts from setUp's 400x400 stage and 200x100 crop. Results are read from static GL state,
 * the texture bound to unit 0 and GlRect.getLastDrawn, so each read has to follow directly after
 * the draw it checks.
 */
package ly.img.android.pesdk.backend.layer;

import static ly.img.android.pesdk.backend.frame.TestImages.png;
import static ly.img.android.pesdk.backend.frame.TestImages.rgb;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

import ly.img.android.opengl.canvas.GlRect;
import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.ShowState;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.operator.rox.models.Requested;
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity;
import ly.img.android.pesdk.utils.BitmapFactoryUtils;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameGlLayerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fields shared by setUp, the helpers and the test methods.
     */
    private StateHandler stateHandler;
    private TransformSettings transform;
    private ShowState showState;
    private FrameSettings settings;
    private FrameGlLayer layer;

    /** A 400x400 stage showing a 200x100 crop, with the layer set up as the editor does. */
    @Before
    public void setUp() {
        // The wiring follows the same order as FrameExample: register, activate, set up GL, then
        // idle the main looper.
        stateHandler = new StateHandler();
        showState = stateHandler.getSettingsModel(ShowState.class);
        showState.setStageSize(400, 400);
        transform = stateHandler.getSettingsModel(TransformSettings.class);
        setCrop(0, 0, 200, 100);
        settings = stateHandler.getSettingsModel(FrameSettings.class);
        layer = new FrameGlLayer(stateHandler, settings);
        stateHandler.registerEventListener(layer);
        layer.onActivated();
        layer.setupGlContext();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The obtained MultiRect goes straight to setCropRect and is not recycled here.
     */
    private void setCrop(float left, float top, float right, float bottom) {
        transform.setCropRect(MultiRect.obtain(left, top, right, bottom));
    }

    /**
     * Copies the rect into a plain RectF for assertEquals and recycles the MultiRect, so the
     * caller does not need to.
     */
    private static RectF rect(MultiRect rect) {
        RectF copy = new RectF(rect);
        rect.recycle();
        return copy;
    }

    private GlImageTexture drawnTexture() {
        return (GlImageTexture) GlTexture.getBoundTexture(GLES20.GL_TEXTURE0);
    }

    private static TransformedMotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return new TransformedMotionEvent(
                MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void frameIsBuiltForPreviewAndExportWithItsOpacityAndClearedForNoFrame() throws IOException {
        // Left half red, right half blue, made for the crop's ratio 2.
        settings.setFrameConfig(new FrameAsset("f", "g", 2f, png(folder.getRoot(), 20, 10, Color.BLUE, Color.RED, true), null));
        settings.setFrameOpacity(0.25f);
        // Idling the looper runs what the frame and opacity changes posted before the first draw.
        ShadowLooper.idleMainLooper();

        // Preview: the frame was built at the size the crop shows on the stage, drawn over the fit rect.
        Matrix twice = new Matrix();
        // A 2x scale maps the 200x100 crop to 400x200, so the preview texture is expected at
        // 400x200 and is drawn over 0,0-400,200.
        twice.setScale(2, 2);
        layer.onDrawLayer(new Requested(true, twice, MultiRect.obtain(0, 0, 400, 200)));
        assertEquals(new RectF(0, 0, 400, 200), GlRect.getLastDrawn().getShape());
        GlImageTexture texture = drawnTexture();
        Bitmap preview = texture.getBitmap();
        assertEquals(400, preview.getWidth());
        assertEquals(200, preview.getHeight());
        // x 100 of 400 lies in the left half, which the stretched picture makes red.
        assertEquals(Color.RED, rgb(preview, 100, 100));

        // Export: the frame is built for the requested chunk alone.
        layer.onDrawLayer(new Requested(false, new Matrix(), MultiRect.obtain(100, 0, 200, 100)));
        // The chunk is the crop's right half. Its bitmap is 100 wide, and its x 10 is global x
        // 110, inside the blue half.
        assertEquals(new RectF(100, 0, 200, 100), GlRect.getLastDrawn().getShape());
        Bitmap chunk = drawnTexture().getBitmap();
        assertEquals(100, chunk.getWidth());
        assertEquals(Color.BLUE, rgb(chunk, 10, 50));

        GlProgramFrameOpacity program = (GlProgramFrameOpacity) GlRect.getLastDrawn().getProgram();
        // Column-major 4x4: the first three diagonal entries pass red, green and blue through, and
        // the last scales alpha by 0.25, with no offsets, so a texel with alpha 1 comes out with
        // alpha 0.25.
        assertArrayEquals(new float[]{1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0.25f}, program.getColorMatrix(), 0f);
        assertArrayEquals(new float[4], program.getColorOffset(), 0f);
        assertTrue(program.getFragmentSource().contains("uniform mediump sampler2D u_image;"));

        // No looper idle comes before the check, so the switch to NOTHING_BITMAP has to take
        // effect during setFrameConfig itself; assertSame checks identity, not pixels.
        settings.setFrameConfig(FrameAsset.NONE_FRAME);
        assertSame(BitmapFactoryUtils.NOTHING_BITMAP, texture.getBitmap());
    }

    @Test
    public void dragPinchAndTurnMoveTheCropAndReleaseRefitsTheStage() {
        layer.onMotionEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        layer.onMotionEvent(touch(MotionEvent.ACTION_MOVE, 130, 110));
        // The image follows the finger, so the crop moves the other way.
        assertEquals(new RectF(-30, -10, 170, 90), rect(transform.obtainCropRect()));

        // The second finger lands at 230,110, 100 px right of the first.
        layer.onMotionEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 130, 110, 230, 110));
        // The spread grows from 100 to 200 around the same midpoint, x 180.
        layer.onMotionEvent(touch(MotionEvent.ACTION_MOVE, 80, 110, 280, 110));
        // Fingers twice as far apart: the crop halves around its centre.
        assertEquals(new RectF(20, 15, 120, 65), rect(transform.obtainCropRect()));

        // The fingers now stand one above the other at the same 200 px spread and the same
        // midpoint, so the only change is that the line between them turns from horizontal to
        // vertical.
        layer.onMotionEvent(touch(MotionEvent.ACTION_MOVE, 180, 10, 180, 210));
        assertEquals(90f, transform.getRotation(), 0.01f);

        // The stage shrinks before the release, so the refit on ACTION_UP targets 200x200. The
        // expected region is the crop's 2:1 ratio fitted to the 200 px width and centred
        // vertically.
        showState.setStageSize(200, 200);
        layer.onMotionEvent(touch(MotionEvent.ACTION_UP, 180, 10));
        assertEquals(new RectF(0, 50, 200, 150), rect(showState.obtainVisibleImageRegion()));
    }

    @Test
    public void uiDarkensTheStageAroundThePhoto() {
        Bitmap wide = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        layer.onDrawUI(new Canvas(wide));
        // The 200x100 crop shows at 0,100-400,300.
        assertEquals(FrameGlLayer.Companion.getOUTER_RANGE_IDLE_COLOR(), wide.getPixel(200, 50));
        assertEquals(FrameGlLayer.Companion.getOUTER_RANGE_IDLE_COLOR(), wide.getPixel(200, 350));
        assertEquals(0, wide.getPixel(200, 200));

        setCrop(0, 0, 100, 200);
        // Refitting places the 100x200 crop at x 100..300 on the 400x400 stage, so x 50 and x 350
        // lie outside it.
        showState.fitImageToStage(false);
        // A press with no release switches the outside tint from the idle colour to the drag
        // colour.
        layer.onMotionEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        Bitmap tall = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        layer.onDrawUI(new Canvas(tall));
        assertEquals(FrameGlLayer.Companion.getOUTER_RANGE_DRAG_COLOR(), tall.getPixel(50, 200));
        assertEquals(FrameGlLayer.Companion.getOUTER_RANGE_DRAG_COLOR(), tall.getPixel(350, 200));
        assertEquals(0, tall.getPixel(200, 200));
    }
}
