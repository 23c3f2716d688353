/*
 * Robolectric tests that drive FrameSettings through a shared StateHandler. One checks that the
 * frame asset map starts out holding only NONE_FRAME. One counts the layer's render requests: an
 * opacity change asks for a render at once, while a new frame and a new scale together add one
 * request, and only after the main looper runs. One checks that a crop ratio change swaps the
 * chosen frame for the same group's asset of the new ratio, or for NONE_FRAME, also for a model
 * registered afterwards.
 */
package ly.img.android.pesdk.backend.model.state;

import static ly.img.android.pesdk.backend.frame.TestImages.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Color;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.backend.layer.FrameGlLayer;
import ly.img.android.pesdk.backend.model.chunk.MultiRect;
import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.manager.StateHandler;
import ly.img.android.pesdk.linker.ConfigMap;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FrameSettingsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final StateHandler stateHandler = new StateHandler();

    /**
     * Only the width/height ratio matters here, because the stub TransformSettings fires ASPECT
     * when that ratio changes.
     */
    private void setCrop(float width, float height) {
        stateHandler.getSettingsModel(TransformSettings.class).setCropRect(MultiRect.obtain(0, 0, width, height));
    }

    @Test
    public void theEditorsStartRegistersNoFrame() {
        List<FrameAsset> frames = new ArrayList<>();
        stateHandler.getSettingsModel(AssetConfig.class).getAssetMap(FrameAsset.class).forEach(frames::add);
        assertEquals(List.of(FrameAsset.NONE_FRAME), frames);
    }

    @Test
    public void selectionScaleAndOpacityReachTheLayer() throws IOException {
        setCrop(200, 100);
        stateHandler.getSettingsModel(ShowState.class).setStageSize(400, 400);
        FrameSettings settings = stateHandler.getSettingsModel(FrameSettings.class);
        FrameGlLayer layer = new FrameGlLayer(stateHandler, settings);
        stateHandler.registerEventListener(layer);
        layer.onActivated();
        layer.setupGlContext();
        // Runs the tasks posted during activation and setup, so the baseline taken next already
        // counts their render requests.
        ShadowLooper.idleMainLooper();
        int renders = layer.getRenderRequests();

        settings.setFrameOpacity(0.5f);
        assertEquals(renders + 1, layer.getRenderRequests());
        // A new frame or thickness is built on the worker, which then asks for a render.
        settings.setFrameConfig(new FrameAsset("f", "g", 2f, png(folder.getRoot(), 20, 10, Color.RED), null));
        // Neither the frame change nor the scale change has added a request yet.
        settings.setFrameScale(0.2f);
        assertEquals(renders + 1, layer.getRenderRequests());
        // Once the posted work runs, both changes together add exactly one request.
        ShadowLooper.idleMainLooper();
        assertEquals(renders + 2, layer.getRenderRequests());
    }

    @Test
    public void aRatioChangeSwapsAnImageFrameForTheVariantOfItsGroup() throws IOException {
        // The three assets share one 4×3 picture and differ only in id, group and ratio (4/3 or
        // 1).
        ImageSource picture = png(folder.getRoot(), 4, 3, Color.RED);
        FrameAsset wide = new FrameAsset("a-4:3", "a", 4 / 3f, picture, null);
        FrameAsset square = new FrameAsset("a-1:1", "a", 1f, picture, null);
        FrameAsset lonely = new FrameAsset("b-4:3", "b", 4 / 3f, picture, null);
        ConfigMap<FrameAsset> frames = stateHandler.getSettingsModel(AssetConfig.class).getAssetMap(FrameAsset.class);
        frames.add(wide);
        frames.add(square);
        frames.add(lonely);
        FrameSettings settings = stateHandler.getSettingsModel(FrameSettings.class);

        // 800×600 has ratio 4/3, which matches wide; 600×600 changes the ratio to 1.
        setCrop(800, 600);
        settings.setFrameConfig(wide);
        setCrop(600, 600);
        assertSame(square, settings.getFrameConfig());

        // Group b has no asset of ratio 1, so the selection falls back to NONE_FRAME.
        setCrop(800, 600);
        settings.setFrameConfig(lonely);
        setCrop(600, 600);
        assertSame(FrameAsset.NONE_FRAME, settings.getFrameConfig());

        // A model that registers after the ratio changed catches up.
        FrameSettings late = new FrameSettings();
        // The crop is still 600×600 at this point, so registering must replace the 4/3 asset
        // chosen here with square.
        late.setFrameConfig(wide);
        stateHandler.registerEventListener(late);
        assertSame(square, late.getFrameConfig());
    }
}
