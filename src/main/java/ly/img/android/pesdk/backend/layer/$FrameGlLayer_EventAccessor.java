/*
 * Maps event names to callbacks on a FrameGlLayer. Each synchronous entry casts the target and
 * calls onSettingsChangeEvent or the layer-dirty method; CROP_RECT calls both. The main-thread and
 * worker-thread maps stay empty. initCall serves an event set's initial calls, invoking each of
 * the two layer methods at most once however many of its events are present. All maps are static,
 * shared by every instance, and returned directly.
 */
package ly.img.android.pesdk.backend.layer;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public class $FrameGlLayer_EventAccessor implements EventAccessorInterface {
    /**
     * Keyed by "Class.EVENT" names, the same keys that initCall checks with hasInitCall.
     */
    private static final HashMap<String, Call> synchronyCalls = new HashMap<>();
    private static final HashMap<String, Call> mainThreadCalls;
    private static final HashMap<String, Call> workerThreadCalls;
    private static Call initCall;

    static {
        // Finishing an export triggers the same settings change as the frame config and scale
        // events.
        synchronyCalls.put("EditorSaveState.EXPORT_DONE", (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            object.onSettingsChangeEvent();
        });
        synchronyCalls.put("FrameSettings.FRAME_CONFIG", (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            object.onSettingsChangeEvent();
        });
        // Opacity only marks the layer dirty and does not trigger a settings change.
        synchronyCalls.put("FrameSettings.FRAME_OPACITY", (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            object.onLayerDirty$pesdk_backend_frame_release();
        });
        synchronyCalls.put("FrameSettings.FRAME_SCALE", (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            object.onSettingsChangeEvent();
        });
        synchronyCalls.put("TransformSettings.ASPECT", (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            object.onLayerDirty$pesdk_backend_frame_release();
        });
        // A crop rect change needs both steps: the layer is marked dirty first, then the settings
        // change runs.
        synchronyCalls.put("TransformSettings.CROP_RECT", (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            object.onLayerDirty$pesdk_backend_frame_release();
            object.onSettingsChangeEvent();
        });
        synchronyCalls.put("TransformSettings.CROP_RECT_TRANSLATE", (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            object.onLayerDirty$pesdk_backend_frame_release();
        });

        mainThreadCalls = new HashMap<>();
        workerThreadCalls = new HashMap<>();

        // Example: an event set with initial calls for both CROP_RECT and FRAME_SCALE leads to one
        // dirty call followed by one settings change.
        initCall = (eventSet, rawObject, isRevert) -> {
            FrameGlLayer object = (FrameGlLayer) rawObject;
            // These are exactly the events whose synchronous handlers mark the layer dirty.
            if (eventSet.hasInitCall("TransformSettings.ASPECT") || eventSet.hasInitCall("TransformSettings.CROP_RECT") || eventSet.hasInitCall("TransformSettings.CROP_RECT_TRANSLATE") || eventSet.hasInitCall("FrameSettings.FRAME_OPACITY"))
                object.onLayerDirty$pesdk_backend_frame_release();
            // These are exactly the events whose synchronous handlers call onSettingsChangeEvent.
            if (eventSet.hasInitCall("FrameSettings.FRAME_SCALE") || eventSet.hasInitCall("FrameSettings.FRAME_CONFIG") || eventSet.hasInitCall("TransformSettings.CROP_RECT") || eventSet.hasInitCall("EditorSaveState.EXPORT_DONE"))
                object.onSettingsChangeEvent();
        };
    }

    @NonNull
    @Override
    public Map<String, Call> getSynchronyCalls() {
        return synchronyCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getMainThreadCalls() {
        return mainThreadCalls;
    }

    @NonNull
    @Override
    public Map<String, Call> getWorkerThreadCalls() {
        return workerThreadCalls;
    }

    @NonNull
    @Override
    public Call getInitCall() {
        return initCall;
    }
}
