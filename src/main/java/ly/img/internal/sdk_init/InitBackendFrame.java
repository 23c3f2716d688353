/*
 * Gives the frame asset map in the handler's AssetConfig its NONE_FRAME entry through
 * ConfigMap.add, so that a frame asset meaning "no frame" is registered there.
 */
package ly.img.internal.sdk_init;

import ly.img.android.pesdk.backend.model.config.FrameAsset;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.backend.model.state.manager.SettingsHolderInterface;
import ly.img.android.pesdk.linker.ConfigMap;

final class InitBackendFrame {
    static void init(SettingsHolderInterface stateHandler) {
        AssetConfig assetConfig = stateHandler.getSettingsModel(AssetConfig.class);
        ConfigMap<FrameAsset> frameMap = assetConfig.getAssetMap(FrameAsset.class);
        frameMap.add(FrameAsset.NONE_FRAME);
    }
}
