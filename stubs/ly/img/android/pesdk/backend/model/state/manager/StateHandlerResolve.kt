/* Stand-in for the editor core: a property delegate that resolves a settings model from the layer's host. */
package ly.img.android.pesdk.backend.model.state.manager

import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.layer.base.GlLayer

class StateHandlerResolver<T>(private val type: Class<T>) {
    operator fun getValue(thisRef: GlLayer, property: KProperty<*>): T = thisRef.stateHandler.getSettingsModel(type)
}

inline fun <reified T : Any> stateHandlerResolve() = StateHandlerResolver(T::class.java)
