/* Stand-in for the editor core: the base of a settings model that fires its events through the host. */
package ly.img.android.pesdk.backend.model.state.manager;

public abstract class StateModel {
    private StateHandler stateHandler;

    void bindStateHandler(StateHandler stateHandler) {
        this.stateHandler = stateHandler;
    }

    protected StateHandler getStateHandler() {
        return stateHandler;
    }

    /** Fires {@code event}; a model that no host holds yet fires nothing. */
    protected void dispatchEvent(String event) {
        if (stateHandler != null) {
            stateHandler.dispatchEvent(event);
        }
    }
}
