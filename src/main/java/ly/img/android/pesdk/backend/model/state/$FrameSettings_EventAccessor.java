/*
 * Links a frame settings model to events raised elsewhere, so that a dispatcher can look up
 * callbacks by event name. Only the synchronous map has an entry: on "TransformSettings.ASPECT" it
 * calls onAspectInvalidate with the TransformSettings and AssetConfig models fetched from the
 * caller. The main-thread and worker-thread maps stay empty. The init call runs that same handler,
 * but only when the caller reports an init call for that event.
 */
package ly.img.android.pesdk.backend.model.state;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import ly.img.android.pesdk.backend.model.EventAccessorInterface;

public class $FrameSettings_EventAccessor implements EventAccessorInterface {

    /**
     * The three maps are static, so every instance of this accessor hands out the same shared
     * maps.
     */
    private final static HashMap<String, Call> synchronyCalls = new HashMap<>();
    private final static HashMap<String, Call> mainThreadCalls = new HashMap<>();
    private final static HashMap<String, Call> workerThreadCalls = new HashMap<>();
    /**
     * The stateModel argument is cast to FrameSettings without a check, so the dispatcher must
     * pass the FrameSettings instance this accessor belongs to.
     */
    private static Call initCall = (caller, stateModel, isRevert) -> {
        FrameSettings settings = (FrameSettings) stateModel;
        if (caller.hasInitCall("TransformSettings.ASPECT")) {
            settings.onAspectInvalidate(
                    caller.getStateModel(TransformSettings.class),
                    caller.getStateModel(AssetConfig.class));
        }
    };

    static {
        // Init synchronyCalls
        synchronyCalls.put("TransformSettings.ASPECT", (caller, stateModel, isRevert) -> ((FrameSettings) stateModel).onAspectInvalidate(
                caller.getStateModel(TransformSettings.class),
                caller.getStateModel(AssetConfig.class)));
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
