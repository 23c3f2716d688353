/* Stand-in for the editor core: what holds the settings models. */
package ly.img.android.pesdk.backend.model.state.manager;

public interface SettingsHolderInterface {
    <T> T getSettingsModel(Class<T> type);
}
