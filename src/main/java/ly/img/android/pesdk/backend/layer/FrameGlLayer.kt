/*
 * Draws a frame asset as a GL layer over the edited image and, while the layer is enabled, lets
 * the user pan, pinch and rotate the crop. The frame is rasterized into a bitmap by createFrame,
 * usually on a task queued by reloadFrame, and uploaded to frameTexture. onDrawLayer then draws
 * that texture with an opacity color matrix over the fit rect in preview, or re-rasterizes it for
 * each requested chunk on export. Settings events either only re-render or rebuild the bitmap.
 * Gestures rebuild the crop from a snapshot taken at each checkpoint, and onDrawUI darkens
 * everything outside the visible image region.
 */
package ly.img.android.pesdk.backend.layer

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.RectF

import androidx.annotation.AnyThread
import androidx.annotation.MainThread
import androidx.annotation.WorkerThread

import kotlin.math.roundToInt

import ly.img.android.opengl.canvas.GlRect
import ly.img.android.opengl.textures.GlImageTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.pesdk.annotations.OnEvent
import ly.img.android.pesdk.backend.frame.FrameDrawer
import ly.img.android.pesdk.backend.layer.base.GlLayer
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.chunk.RecyclerMark
import ly.img.android.pesdk.backend.model.config.FrameAsset
import ly.img.android.pesdk.backend.model.state.FrameSettings
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.backend.model.state.manager.stateHandlerResolve
import ly.img.android.pesdk.backend.operator.rox.models.Requested
import ly.img.android.pesdk.backend.programs.GlProgramFrameOpacity
import ly.img.android.pesdk.kotlin_extension.butMax
import ly.img.android.pesdk.utils.BitmapFactoryUtils
import ly.img.android.pesdk.utils.ColorMatrixUtils
import ly.img.android.pesdk.utils.ThreadUtils.ReplaceThreadRunnable
import ly.img.android.pesdk.utils.TransformedMotionEvent

open class FrameGlLayer(
    stateHandler: StateHandler,
    /**
     * The current frame settings
     */
    private var settings: FrameSettings
) : GlLayer(stateHandler) {

    private val transformSettings: TransformSettings by stateHandlerResolve()

    private val imageRectF = RectF()

    private var isMoving = false

    /**
     * Crop center and rotation captured at the gesture checkpoint; each move is applied to these
     * values, not to the previous move, so errors do not accumulate.
     */
    private var downX: Float = 0f
    private var downY: Float = 0f
    private var downRot: Float = 0f

    /**
     * The config the texture currently holds. It changes only when a reload runs, so it can lag
     * behind settings.frameConfig until the worker task finishes.
     */
    private var currentFrameConfig: FrameAsset = settings.frameConfig
    /**
     * Permanent snapshot of the crop at the checkpoint that every move restores before applying
     * the gesture.
     */
    private val startCropRect: MultiRect = MultiRect.permanent()

    private val outerRangePaint = Paint()

    private val frameRect by SetupInit(::GlRect)
    private val frameTexture by SetupInit(GlImageTexture.Create::LINEAR)
    private val frameDrawProgram by SetupInit(::GlProgramFrameOpacity)

    override fun onDrawLayer(requested: Requested) {
        val currentFrameConfig = currentFrameConfig
        if (currentFrameConfig.isNonFrame) return

        // Preview reuses the uploaded bitmap over the fit rect. Export rebuilds the bitmap for
        // exactly this chunk and draws it over the chunk's region.
        val fitRect = if (requested.isPreviewMode) {
            transformSettings.obtainFitRect(requested.transformation)
        } else {
            createFrame(currentFrameConfig, requested)
            MultiRect.obtain(requested.region)
        }

        frameDrawProgram.setProgramConfig(frameTexture.isExternalTexture)

        frameRect.setShape(fitRect, null, requested.region)
        frameRect.enable(frameDrawProgram)
        frameDrawProgram.setUniformImage(frameTexture)

        // Opacity is applied while drawing, which is why FRAME_OPACITY only triggers render and
        // not a bitmap rebuild.
        val opacityColorMatrix = ColorMatrixUtils.generateOpacityMatrix(settings.frameOpacity)
        frameDrawProgram.setAndroidColorMatrix(opacityColorMatrix)
        frameRect.draw()
        frameRect.disable()

        // Both branches obtain fitRect from the pool, so it is recycled on either path.
        fitRect.recycle()
    }

    /**
     * This will call once after the layer is added to the list of active layers
     * In case the layer is re added from UI then this will also called every time
     */
    override fun onActivated() {
        super.onActivated()
        // The same refit happens on deactivation, so the stage is refit on both transitions.
        showState.fitImageToStage(true)
    }

    /**
     * This will call once after the layer is removed from the list of active layers
     * This also will be call if the layer in UI will be replaced by another layer
     */
    override fun onDeactivated() {
        super.onDeactivated()
        showState.fitImageToStage(true)
    }

    @MainThread
    override fun onMotionEvent(event: TransformedMotionEvent) {
        super.onMotionEvent(event)
        // The base class still receives events when disabled; only crop editing is skipped.
        if (!isEnabled) return

        val cropRect = transformSettings.obtainCropRect()

        if (event.isRelease) {
            isMoving = false
            showState.fitImageToStage(cropRect, false)
        } else if (event.isCheckpoint) {
            downX = cropRect.centerX()
            downY = cropRect.centerY()
            downRot = transformSettings.rotation
            startCropRect.set(cropRect)
            isMoving = true
        } else if (isMoving) {
            val transformDifference = event.obtainTransformDifference()
            cropRect.set(startCropRect)
            cropRect.scaleCentered(1 / transformDifference.scale)
            cropRect.setCenter(downX - transformDifference.xDiff, downY - transformDifference.yDiff)
            transformSettings.cropRect = cropRect
            transformSettings.rotation = downRot + transformDifference.angleDiff
            transformDifference.recycle()
            showState.fitImageToStage(false)
        }
        // cropRect comes from the pool and is recycled in every branch, including when no branch
        // applies.
        cropRect.recycle()
    }

    override fun onDrawUI(canvas: Canvas) {
        super.onDrawUI(canvas)

        if (isEnabled) {
            outerRangePaint.color = if (isMoving) {
                OUTER_RANGE_DRAG_COLOR
            } else {
                OUTER_RANGE_IDLE_COLOR
            }
            outerRangePaint.style = Paint.Style.FILL
            val canvasWidth = canvas.width.toFloat()
            val canvasHeight = canvas.height.toFloat()

            // The top and bottom bands span the full width, and the side bands span only between
            // top and bottom, so the four rects tile the outside without overlapping.
            val cropRect = showState.obtainVisibleImageRegion()
            canvas.drawRect(0f, 0f, canvasWidth, cropRect.top, outerRangePaint)
            canvas.drawRect(0f, cropRect.top, cropRect.left, cropRect.bottom, outerRangePaint)
            canvas.drawRect(cropRect.right, cropRect.top, canvasWidth, cropRect.bottom, outerRangePaint)
            canvas.drawRect(0f, cropRect.bottom, canvasWidth, canvasHeight, outerRangePaint)
            cropRect.recycle()
        }
    }

    /**
     * Create a bitmap from the given [settings] and upload it to the gpu async.
     *
     * @see createFrame
     */
    @AnyThread
    @SuppressLint("WrongThread")
    @Synchronized
    protected fun reloadFrame() {
        val frameConfig = settings.frameConfig
        // A non-frame config is applied synchronously by clearing the texture. Real frames are
        // rasterized by the queued task.
        if (frameConfig.isNonFrame) {
            currentFrameConfig = frameConfig
            frameTexture.setBitmapFromWorker(BitmapFactoryUtils.NOTHING_BITMAP)
            render()
            return
        }
        frameReloadTask.invoke()
    }

    /**
     * Create a bitmap from the given [frameConfig] and upload it to the gpu.
     *
     * @param frameConfig The frame asset to draw
     * @param requested the requested render chunk, or null to use the visible image region
     */
    @WorkerThread
    @Synchronized
    private fun createFrame(frameConfig: FrameAsset, requested: Requested? = null) {
        // Every pooled object obtained below is chained onto stash through alsoRecyclable and
        // last, so the single stash.recycle at the end releases all of them.
        val stash = RecyclerMark.obtain()

        if (!frameConfig.isNonFrame) {
            // Without a chunk, the frame covers the visible image region; with a chunk, the frame
            // is laid out on the full crop rect, and only the chunk is rasterized.
            val frameRegion = if (requested == null) {
                showState.obtainVisibleImageRegion().also { stash.last.alsoRecyclable = it; stash.last = it }
            } else {
                transformSettings.obtainCropRect().also { stash.last.alsoRecyclable = it; stash.last = it }
            }

            // Draw only the requested chunk, or the whole frame area if no chunk was requested.
            val imageRegion = requested?.region ?: frameRegion

            val frameBmp = Bitmap.createBitmap(
                // Limit the bitmap to half of the maximum texture size.
                butMax(imageRegion.width().roundToInt(), GlTexture.maxTextureSize / 2),
                butMax(imageRegion.height().roundToInt(), GlTexture.maxTextureSize / 2),
                Bitmap.Config.ARGB_8888
            )

            // If the bitmap size was capped, this scale shrinks region coordinates to fit. For
            // example, a 5000 px region drawn into a 2048 px bitmap scales by about 0.41.
            val rasterCanvas = Canvas(frameBmp)
            rasterCanvas.scale(
                butMax(frameBmp.width / imageRegion.width(), 1f),
                butMax(frameBmp.height / imageRegion.height(), 1f)
            )


            // Clears the bitmap so that pixels the frame does not paint stay transparent.
            rasterCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
            val roundOutToBitmap = frameRegion.obtainRoundOut()
            // Rect is not recyclable itself, so it is wrapped into a mark of the pool.
            val roundOutMark = RecyclerMark.obtain()
            roundOutMark.wrappedObj = roundOutToBitmap
            stash.last.alsoRecyclable = roundOutMark
            stash.last = roundOutMark

            // The drawer receives integer frame bounds plus the region being rasterized, scaled by
            // frameScale, and the result replaces the texture content.
            FrameDrawer.draw(frameConfig, rasterCanvas, roundOutToBitmap, imageRegion, settings.frameScale)
            frameTexture.setBitmapFromWorker(frameBmp)
        }

        stash.recycle()
    }

    @AnyThread
    @OnEvent(
        "TransformSettings.ASPECT",
        "TransformSettings.CROP_RECT",
        "TransformSettings.CROP_RECT_TRANSLATE",
        "FrameSettings.FRAME_OPACITY"
    )
    /**
     * These events change only placement or opacity, so the existing bitmap is redrawn. The
     * isSetupDone guard keeps it from running before GL setup.
     */
    internal fun onLayerDirty() {
        if (isSetupDone) {
            render()
        }
    }

    @AnyThread
    @OnEvent(
        "FrameSettings.FRAME_SCALE",
        "FrameSettings.FRAME_CONFIG",
        "TransformSettings.CROP_RECT",
        "EditorSaveState.EXPORT_DONE"
    )
    /**
     * These events change frame content or size, so the bitmap is rebuilt. CROP_RECT appears in
     * both lists, so a crop change both re-renders and reloads.
     */
    fun onSettingsChangeEvent() {
        if (isSetupDone) {
            reloadFrame()
        }
    }

    /**
     * The rect is always stored and render always requested, but a reload happens only after
     * setup.
     */
    fun setImageRect(rect: Rect) {
        imageRectF.set(rect)
        if (isSetupDone) {
            reloadFrame()
        }

        render()
    }

    override val isRelativeToCrop: Boolean
        get() = true

    /**
     * The config is read when the task runs, not when it is queued, so the latest setting is used.
     * This method locks the task object, while createFrame locks the layer.
     */
    private val frameReloadTask = object : ReplaceThreadRunnable(frameLoadTaskId) {
        @Synchronized
        override fun run() {
            val frameConfig = settings.frameConfig
            currentFrameConfig = frameConfig
            createFrame(frameConfig)
            this@FrameGlLayer.render()
        }
    }


    /**
     * Starts the first frame load. Setup is reported as done without waiting for the bitmap.
     */
    override fun glSetup(): Boolean {
        reloadFrame()
        return true
    }

    /**
     * Equality is by runtime class only, so any two layers of the same class are equal, and
     * hashCode matches that.
     */
    override fun equals(other: Any?): Boolean {
        return !(other == null || javaClass != other.javaClass)
    }

    override fun hashCode(): Int {
        return javaClass.hashCode()
    }

    companion object {
        private const val frameLoadTaskId = "FrameLoad"

        /**
         * The draw color when the layer is not in move state
         */
        var OUTER_RANGE_IDLE_COLOR = 0xff000000.toInt()

        /**
         * The draw color when the layer is in move state
         */
        var OUTER_RANGE_DRAG_COLOR = 0xcc000000.toInt()
    }
}
