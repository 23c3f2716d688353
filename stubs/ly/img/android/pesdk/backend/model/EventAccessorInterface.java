/* Stand-in for the editor core: the generated accessors route named events through this type. */
package ly.img.android.pesdk.backend.model;

import java.util.Map;

import ly.img.android.pesdk.backend.model.state.manager.StateHandler;

public interface EventAccessorInterface {

    interface Call {
        void call(StateHandler eventSet, Object object, boolean isRevert);
    }

    Map<String, Call> getSynchronyCalls();

    Map<String, Call> getMainThreadCalls();

    Map<String, Call> getWorkerThreadCalls();

    Call getInitCall();
}
