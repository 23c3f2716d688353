package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

/**
 * Routes state events to FrameSettings by event name: synchronous calls run in the caller's
 * thread, and the main-thread and worker-thread maps stay empty here.
 */
public class $FrameSettings_EventAccessor implements EventAccessorInterface {

    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls = new HashMap<>();
    private final static HashMap<String, Call> workerThreadCalls = new HashMap<>();
    /**
     * Runs when FrameSettings is first attached; it repeats the aspect handler only if
     * TransformSettings.ASPECT already fired, so a late-joining model still sees the current
     * aspect.
     */
    private static Call initCall = (caller, stateModel, isRevert) -> {
        // The double cast through Object lets the generic state model be treated as FrameSettings
        // without a compile-time type check.
        FrameSettings settings = (FrameSettings) (Object) stateModel;
        if (caller.hasInitCall("TransformSettings.ASPECT")) {
            settings.onAspectInvalidate(
                    (TransformSettings) (Object) caller.getStateModel(TransformSettings.class),
                    (AssetConfig) (Object) caller.getStateModel(AssetConfig.class));
        }
    };

    static {
        // Init synchronyCalls
        synchronyCalls.put("TransformSettings.ASPECT", (caller, stateModel, isRevert) -> ((FrameSettings) (Object) stateModel).onAspectInvalidate(
                (TransformSettings) (Object) caller.getStateModel(TransformSettings.class),
                (AssetConfig) (Object) caller.getStateModel(AssetConfig.class)));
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
