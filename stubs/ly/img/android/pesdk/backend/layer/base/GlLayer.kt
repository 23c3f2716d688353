/*
 * Stand-in for the editor core: the base of an editor layer. The host activates the layer, runs its
 * GL setup once (setupGlContext), hands it render requests and touch events, and counts the renders
 * that the layer asks for.
 */
package ly.img.android.pesdk.backend.layer.base

import android.graphics.Canvas
import kotlin.reflect.KProperty
import ly.img.android.pesdk.backend.model.state.ShowState
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.utils.TransformedMotionEvent

abstract class GlLayer(val stateHandler: StateHandler) {

    protected val showState: ShowState
        get() = stateHandler.getSettingsModel(ShowState::class.java)

    var isEnabled = false
        private set

    var isSetupDone = false
        private set

    /** How often the layer asked the host for a new frame. */
    var renderRequests = 0
        private set

    fun render() {
        renderRequests++
    }

    /** Called by the host on its GL thread until the setup succeeded. */
    fun setupGlContext() {
        if (!isSetupDone) {
            isSetupDone = glSetup()
        }
    }

    open fun onActivated() {
        isEnabled = true
    }

    open fun onDeactivated() {
        isEnabled = false
    }

    open fun onMotionEvent(event: TransformedMotionEvent) {}

    open fun onDrawUI(canvas: Canvas) {}

    abstract fun onDrawLayer(requested: Requested)

    protected abstract fun glSetup(): Boolean

    open val isRelativeToCrop: Boolean
        get() = false

    /** Creates its GL object on first use, which is on the GL thread. */
    inner class SetupInit<T>(private val create: () -> T) {
        private var value: T? = null

        operator fun getValue(thisRef: Any?, property: KProperty<*>): T = value ?: create().also { value = it }
    }
}
