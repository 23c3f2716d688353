/* Stand-in for the editor core: the asset lists, one map per asset class. */
package ly.img.android.pesdk.backend.model.state;

import java.util.HashMap;

import ly.img.android.pesdk.linker.ConfigMap;

public class AssetConfig {
    private final HashMap<Class<?>, ConfigMap<?>> assetMaps = new HashMap<>();

    @SuppressWarnings("unchecked")
    public synchronized <T> ConfigMap<T> getAssetMap(Class<T> type) {
        return (ConfigMap<T>) assetMaps.computeIfAbsent(type, key -> new ConfigMap<T>());
    }
}
