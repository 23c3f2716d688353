/*
 * Drives the frame module end to end under Robolectric with native graphics, taking its inputs
 * from frame.* system properties. It puts a crop and a stage into a fresh StateHandler, registers
 * a patch frame and, when frame.image is set, an image frame in the AssetConfig, then wires a
 * FrameGlLayer to the state. For each frame it selects it in FrameSettings, draws an export over
 * the crop and a preview over the stage, writes the export as a PNG and prints the shader's colour
 * matrix. Then it sends synthetic touches to the layer, printing the crop after each, and renders
 * the stage UI into two PNGs.
 */
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ly.img.android.opengl.canvas.GlRect;
import ly.img.android.opengl.textures.GlImageTexture;
import ly.img.android.opengl.textures.GlTexture;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.frame.CustomPatchFrameAsset;
import ly.img.android.pesdk.backend.frame.FrameImageGroup;
import ly.img.android.pesdk.backend.frame.FrameLayoutMode;
import ly.img.android.pesdk.backend.frame.FrameTileMode;
import ly.img.android.pesdk.backend.layer.FrameGlLayer;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.ShowState;
import ly.img.android.pesdk.backend.model.state.FrameSettings;
import ly.img.android.pesdk.backend.model.state.TransformSettings;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.backend.operator.rox.models.Requested;
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity;
import ly.img.android.pesdk.utils.TransformedMotionEvent;

/**
 * Does the editor's part for the frame module: connects its classes as the editor would and sets
 * them going. Run with {@code mvn -q -Pexample test}; the inputs are the frame.* properties.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameExample {
    /**
     * The stage is square; the preview request and the UI bitmaps use these same sizes, so both
     * cover the whole stage.
     */
    private static final int STAGE_WIDTH = 1000;
    private static final int STAGE_HEIGHT = 1000;

    /**
     * Held as fields because drawUi reads the layer after run has set it up.
     */
    private StateHandler stateHandler;
    private FrameGlLayer layer;

    @Test
    public void run() throws IOException {
        // The output directory defaults to out under the working directory; mkdirs returns false
        // when it already exists, and that result is ignored.
        File out = new File(System.getProperty("frame.out", "out"));
        out.mkdirs();
        // frame.crop is WIDTHxHEIGHT: the default 800x600 gives cropWidth 800 and cropHeight 600.
        // A value without an x makes crop[1] throw ArrayIndexOutOfBoundsException, and a part that
        // is not a number throws NumberFormatException.
        String[] crop = System.getProperty("frame.crop", "800x600").split("x");
        float cropWidth = Float.parseFloat(crop[0]);
        float cropHeight = Float.parseFloat(crop[1]);

        // 1. The editor's state, the photo's crop and the stage.
        stateHandler = new StateHandler();
        TransformSettings transform = stateHandler.getSettingsModel(TransformSettings.class);
        // The crop is anchored at 0,0, so its right and bottom edges equal its width and height.
        transform.setCropRect(MultiRect.obtain(0, 0, cropWidth, cropHeight));
        stateHandler.getSettingsModel(ShowState.class).setStageSize(STAGE_WIDTH, STAGE_HEIGHT);
        System.out.println("1. crop " + cropWidth + "x" + cropHeight + ", stage " + STAGE_WIDTH + "x" + STAGE_HEIGHT);

        // 2. The frames.
        FrameImageGroup group = new FrameImageGroup(input("frame.start"), input("frame.mid"),
                FrameTileMode.valueOf(System.getProperty("frame.mode", "Repeat")), input("frame.end"));
        // The enum names must match exactly, because valueOf throws IllegalArgumentException for
        // any other spelling; frame.mode sets the tile mode of the one group built above.
        FrameLayoutMode layout = FrameLayoutMode.valueOf(System.getProperty("frame.layout", "HorizontalInside"));
        List<FrameAsset> added = new ArrayList<>();
        // The same group is given for all four sides, so every side draws from the same start, mid
        // and end pictures.
        added.add(new FrameAsset("patch", new CustomPatchFrameAsset(layout, group, group, group, group)));
        // The image frame is made for the crop's own ratio, 800/600 ≈ 1.333 by default, so its
        // fitsRatio check accepts this crop.
        if (System.getProperty("frame.image") != null) {
            // The mask is optional, but once frame.mask is given, an unreadable path makes input
            // throw rather than leaving the frame unmasked.
            ImageSource mask = System.getProperty("frame.mask") != null ? input("frame.mask") : null;
            added.add(new FrameAsset("image", "image", cropWidth / cropHeight, input("frame.image"), mask));
        }
        // FrameSettings.onAspectInvalidate searches this FrameAsset map for a variant of the same
        // group when the crop ratio changes.
        for (FrameAsset frame : added) {
            stateHandler.getSettingsModel(AssetConfig.class).getAssetMap(FrameAsset.class).add(frame);
        }
        System.out.println("2. added " + added.size() + " frame(s), patch layout " + layout);

        // 3. The layer.
        FrameSettings settings = stateHandler.getSettingsModel(FrameSettings.class);
        layer = new FrameGlLayer(stateHandler, settings);
        // The layer is registered, activated and given its GL context in the same order
        // FrameGlLayerTest.setUp uses, and the looper idle then runs whatever those steps posted
        // to the main looper.
        stateHandler.registerEventListener(layer);
        layer.onActivated();
        layer.setupGlContext();
        ShadowLooper.idleMainLooper();
        System.out.println("3. layer set up: " + layer.isSetupDone());

        // 4. Each frame, exported over the whole crop, then previewed.
        for (FrameAsset frame : added) {
            // Each setter dispatches its own event; scale and opacity are set again after each
            // frame change, and the looper idle runs what those events posted before the draw.
            settings.setFrameConfig(frame);
            // frame.scale is the thickness as a share of the short side, 0.1 by default: 0.1 over
            // an 800x600 crop gives 60 px.
            if (System.getProperty("frame.scale") != null) {
                settings.setFrameScale(Float.parseFloat(System.getProperty("frame.scale")));
            }
            if (System.getProperty("frame.opacity") != null) {
                settings.setFrameOpacity(Float.parseFloat(System.getProperty("frame.opacity")));
            }
            ShadowLooper.idleMainLooper();

            // cropRect stays alive until the end of the loop body, because the preview matrix
            // below is built from it.
            MultiRect cropRect = transform.obtainCropRect();
            // An export request: identity matrix, not a preview, region equal to the crop.
            // FrameGlLayerTest expects an export to build the frame at the size of the requested
            // region.
            layer.onDrawLayer(new Requested(false, new Matrix(), MultiRect.obtain(cropRect)));
            // The frame texture is read from texture unit 0 straight after the draw, before any
            // other draw can bind something else there.
            Bitmap export = drawnBitmap();
            File file = write(export, new File(out, frame.getId() + ".png"));
            // getLastDrawn is static, so this reads the program of the rect just drawn; the cast
            // throws ClassCastException if that program is not GlProgramFrameOpacity.
            GlProgramFrameOpacity program = (GlProgramFrameOpacity) GlRect.getLastDrawn().getProgram();
            System.out.println("4. " + frame.getId() + ": export " + export.getWidth() + "x" + export.getHeight()
                    + " -> " + file + ", colour matrix " + Arrays.toString(program.getColorMatrix())
                    + " offset " + Arrays.toString(program.getColorOffset()));

            // As the editor does when the export is done: the layer builds its preview frame again.
            stateHandler.dispatchEvent("EditorSaveState.EXPORT_DONE");
            // Idling the looper runs what the event posted before the preview is drawn.
            ShadowLooper.idleMainLooper();
            MultiRect visible = stateHandler.getSettingsModel(ShowState.class).obtainVisibleImageRegion();
            Matrix toStage = new Matrix();
            // FILL maps the crop onto the region the photo shows on the stage. In FrameGlLayerTest
            // a 200x100 crop shows at 0,100-400,300 on a 400x400 stage, so by the same rule the
            // default 800x600 crop would show at 0,125-1000,875, a scale of 1.25.
            toStage.setRectToRect(cropRect, visible, Matrix.ScaleToFit.FILL);
            // A preview request covers the whole stage; the printed shape is where the frame
            // texture was laid over it.
            layer.onDrawLayer(new Requested(true, toStage, MultiRect.obtain(0, 0, STAGE_WIDTH, STAGE_HEIGHT)));
            Bitmap preview = drawnBitmap();
            System.out.println("4. " + frame.getId() + ": preview " + preview.getWidth() + "x" + preview.getHeight()
                    + " drawn over " + GlRect.getLastDrawn().getShape().toShortString());
            // Both obtained rects are recycled here and must not be used afterwards; toStage
            // already holds its computed values.
            visible.recycle();
            cropRect.recycle();
        }

        // 5. and 6. A drag and a pinch, with the stage's UI during and after it.
        printCrop("5. before", transform);
        // A drag of +60,+30 on the stage. In FrameGlLayerTest a 30,10 drag moves the crop by
        // -30,-10, because the image follows the finger.
        layer.onMotionEvent(touch(MotionEvent.ACTION_DOWN, 500, 500));
        layer.onMotionEvent(touch(MotionEvent.ACTION_MOVE, 560, 530));
        printCrop("5. dragged", transform);
        // The pointer index is shifted into the action's index bits: ACTION_POINTER_DOWN is 5 and
        // the shift is 8, giving 261. The second finger lands 100 px right of the first.
        layer.onMotionEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 560, 530, 660, 530));
        // The spread grows from 100 to 150 around the same midpoint, 610,530. FrameGlLayerTest
        // expects a doubled spread to halve the crop about its centre, so this spread of 1.5
        // should shrink the crop to two thirds of its size.
        layer.onMotionEvent(touch(MotionEvent.ACTION_MOVE, 535, 530, 685, 530));
        printCrop("5. pinched", transform);
        // The UI is drawn while the second finger is still down.
        System.out.println("6. ui during -> " + drawUi(new File(out, "ui-during.png")));
        // The release carries a single pointer; FrameGlLayerTest expects ACTION_UP to refit the
        // stage to the crop.
        layer.onMotionEvent(touch(MotionEvent.ACTION_UP, 685, 530));
        printCrop("5. released", transform);
        System.out.println("6. ui after -> " + drawUi(new File(out, "ui-after.png")));
    }

    /** The PNG that the property names; stops with one line where it is missing or unreadable. */
    private static ImageSource input(String property) {
        String path = System.getProperty(property);
        // The file is looked at first: Robolectric's decoder leaves an empty file where none was.
        ImageSource source = path == null || !new File(path).isFile() ? null : new ImageSource(path);
        // A file can exist and still fail to decode; a width that is not positive counts as
        // unreadable, and the message is printed before it is thrown.
        if (source == null || source.getSize().width <= 0) {
            String line = property + ": " + (path == null ? "not given" : "cannot read " + path);
            System.out.println(line);
            throw new IllegalArgumentException(line);
        }
        return source;
    }

    /**
     * Assumes that the last draw left a GlImageTexture bound to unit 0; otherwise the cast throws.
     */
    private static Bitmap drawnBitmap() {
        return ((GlImageTexture) GlTexture.getBoundTexture(GLES20.GL_TEXTURE0)).getBitmap();
    }

    /**
     * PNG is lossless, so Android ignores the quality value 100. The try-with-resources closes the
     * stream even when compress throws.
     */
    private static File write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    /**
     * A new ARGB_8888 bitmap starts fully transparent, so the pixels the layer leaves alone stay
     * 0. FrameGlLayerTest expects the area outside the photo to be tinted and the photo area to
     * stay clear.
     */
    private File drawUi(File file) throws IOException {
        Bitmap stage = Bitmap.createBitmap(STAGE_WIDTH, STAGE_HEIGHT, Bitmap.Config.ARGB_8888);
        layer.onDrawUI(new Canvas(stage));
        return write(stage, file);
    }

    private static void printCrop(String step, TransformSettings transform) {
        // The obtained crop is copied into a RectF for printing and then recycled.
        MultiRect crop = transform.obtainCropRect();
        System.out.println(step + ": crop " + new RectF(crop).toShortString() + ", rotation " + transform.getRotation());
        crop.recycle();
    }

    /**
     * Consecutive x,y values become pointers with ids 0, 1 and so on; integer division drops an
     * odd trailing value. Down and event time are 0, meta and button state 0, precision 1, and
     * device, edge flags, source and flags 0.
     */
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
        return new TransformedMotionEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
