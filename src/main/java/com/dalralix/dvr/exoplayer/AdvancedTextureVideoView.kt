/*
 * Zooms and pans a video texture view with a matrix, zoomMatrix, whose scale always equals
 * zoomScale. With zoomView on, the view resizes itself to its parent's size times zoomScale and
 * moves by the matrix translation. With it off, the matrix goes to setTransform. Touch goes to the
 * gesture and scale detectors, the mouse wheel scales around the pointer, and keys post an
 * interpolated animation. Every scale change runs applyZoom, then clampTranslation, then
 * applyZoomTransform. The scroller and animator drive flings through onScrollAnimationUpdate,
 * which writes scroller positions into the matrix translation.
 */
package com.dalralix.dvr.exoplayer

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.InputDevice
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.Scroller
import kotlin.math.max
import kotlin.math.min
import unnamed.QuintInterpolator
import unnamed.Converter
import unnamed.CoreUtils
import unnamed.GestureListener
import unnamed.InterpolatedAnimation
import unnamed.LayoutChangeListener
import unnamed.PlayerHolder
import unnamed.PostRunnable
import unnamed.ScaleGestureListener
import unnamed.TargetAnimatorListener

open class AdvancedTextureVideoView : PlayerHolder {

    // Zoom and pan
    val zoomMatrix = Matrix()
    /**
     * A scratch buffer reused by every matrix read, so those reads allocate nothing. Indices 2 and
     * 5 are the x and y translation of the 3x3 matrix.
     */
    private val matrixValues = FloatArray(9)
    private val layoutChangeListener = LayoutChangeListener(this, 0)
    private val gestureDetector: GestureDetector
    private val scaleDetector: ScaleGestureDetector
    val scroller: Scroller
    val animator: ValueAnimator

    private var zoomView = false
    var zoomScale = 1f
    var clickListener: View.OnClickListener? = null
    var onZoomedInChangedListener: Converter? = null

    val isZoomedIn: Boolean
        get() = zoomScale > 1.01f

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        scaleDetector = ScaleGestureDetector(context, ScaleGestureListener(this, 1))
        gestureDetector = GestureDetector(context, GestureListener(this))
        scroller = Scroller(context)
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            addUpdateListener(TargetAnimatorListener(this@AdvancedTextureVideoView, 1))
        }
        surfaceTextureListener = null
    }

    private val baseWidth: Int
        get() = if (zoomView && parent as? View ?: null != null) {
            (parent as View).width
        } else {
            width
        }

    private val baseHeight: Int
        get() = if (zoomView && parent as? View ?: null != null) {
            (parent as View).height
        } else {
            height
        }

    private val doubleTapZoomScale: Float
        get() {
            if (!zoomView) return 5f
            val videoFrame = parent as? View ?: return 5f
            val stage = videoFrame.parent as? View ?: return 5f

            val frameWidth = videoFrame.width.toFloat()
            val frameHeight = videoFrame.height.toFloat()
            if (frameWidth <= 0f || frameHeight <= 0f) return 5f

            val fitToStageScaleX = stage.width / frameWidth
            val fitToStageScaleY = stage.height / frameHeight

            return when {
                fitToStageScaleX < fitToStageScaleY -> fitToStageScaleY / fitToStageScaleX
                fitToStageScaleY < fitToStageScaleX -> fitToStageScaleX / fitToStageScaleY
                else -> 5f
            }
        }

    private val matrixTranslationX: Float
        get() {
            zoomMatrix.getValues(matrixValues)
            return matrixValues[2]
        }

    private val matrixTranslationY: Float
        get() {
            zoomMatrix.getValues(matrixValues)
            return matrixValues[5]
        }

    fun applyZoomTransform() {
        if (zoomView) {
            val videoFrame = parent as? View
            val layoutParams = layoutParams as? FrameLayout.LayoutParams
            if (videoFrame != null && layoutParams != null) {
                // Scale is applied here by changing layout size, not by the view's scale
                // properties; only the translation is taken from the matrix.
                val scaledWidth = CoreUtils.roundFloat(videoFrame.width * zoomScale)
                val scaledHeight = CoreUtils.roundFloat(videoFrame.height * zoomScale)
                // Layout params are written only when the size or gravity changes, so repeated
                // calls do not request a layout each time.
                if (scaledWidth > 0 && scaledHeight > 0 &&
                    (layoutParams.width != scaledWidth ||
                        layoutParams.height != scaledHeight ||
                        layoutParams.gravity != 51)
                ) {
                    layoutParams.width = scaledWidth
                    layoutParams.height = scaledHeight
                    layoutParams.gravity = 51
                    setLayoutParams(layoutParams)
                }
            }
            translationX = matrixTranslationX
            translationY = matrixTranslationY
        } else {
            scaleX = 1f
            scaleY = 1f
            translationX = 0f
            translationY = 0f
            setTransform(zoomMatrix)
        }
    }

    fun clampTranslation() {
        // Maps the unscaled bounds through the matrix to find where the content sits now. For
        // example, scale 2 on 1000x500 gives 2000x1000.
        val displayedBounds = RectF(0f, 0f, baseWidth.toFloat(), baseHeight.toFloat())
        zoomMatrix.mapRect(displayedBounds)
        val displayedHeight = displayedBounds.height()
        val displayedWidth = displayedBounds.width()

        val viewport = RectF(0f, 0f, baseWidth.toFloat(), baseHeight.toFloat())
        if (zoomView) {
            val videoFrame = parent as? View
            val stage = videoFrame?.parent as? View
            if (videoFrame != null && stage != null) {
                // In zoom mode the allowed area is the whole stage, expressed relative to this
                // view by subtracting the frame's and the view's offsets.
                viewport.set(
                    (-videoFrame.left - left).toFloat(),
                    (-videoFrame.top - top).toFloat(),
                    (stage.width - videoFrame.left - left).toFloat(),
                    (stage.height - videoFrame.top - top).toFloat()
                )
            }
        }

        // Content smaller than the viewport on an axis is centred. For example, height 500 centred
        // at 250 in a viewport centred at 500 moves by +250. Larger content has any gap at an edge
        // closed: a top at 100 against a viewport top of 0 moves by -100.
        val deltaY = when {
            displayedHeight < viewport.height() -> viewport.centerY() - displayedBounds.centerY()
            displayedBounds.top > viewport.top -> viewport.top - displayedBounds.top
            displayedBounds.bottom < viewport.bottom -> viewport.bottom - displayedBounds.bottom
            else -> 0f
        }
        val deltaX = when {
            displayedWidth < viewport.width() -> viewport.centerX() - displayedBounds.centerX()
            displayedBounds.left > viewport.left -> viewport.left - displayedBounds.left
            displayedBounds.right < viewport.right -> viewport.right - displayedBounds.right
            else -> 0f
        }

        zoomMatrix.postTranslate(deltaX, deltaY)
        applyZoomTransform()
    }

    fun onZoomMotionEvent(event: MotionEvent): Boolean = if ((event.source and InputDevice.SOURCE_CLASS_POINTER) != 0 && event.action == MotionEvent.ACTION_SCROLL) {
        val amount = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
        // Only the sign of the wheel matters. Scrolling down multiplies by 0.8 and any other value
        // by 1.2, so from scale 2 one step up gives 2.4 at the pointer.
        val scaleFactor = if (amount < 0f) 0.8f else 1.2f
        applyZoom(zoomScale * scaleFactor, event.x, event.y)
        true
    } else {
        super.onGenericMotionEvent(event)
    }

    fun handleTouch(event: MotionEvent) {
        gestureDetector.onTouchEvent(event)
        scaleDetector.onTouchEvent(event)
    }

    fun callSuperTouch() = super.onTouchEvent(null)

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? View)?.addOnLayoutChangeListener(layoutChangeListener)
        if (zoomView) {
            post(PostRunnable(this, 0))
        }
    }

    override fun onDetachedFromWindow() {
        (parent as? View)?.removeOnLayoutChangeListener(layoutChangeListener)
        super.onDetachedFromWindow()
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean = if (zoomView) {
        // In zoom mode the copy passes through the view's own transform, which applyZoomTransform
        // sets to the translation. Pivots are then measured without that moving offset.
        val eventInContainer = MotionEvent.obtain(event).apply {
            transform(matrix)
        }
        val handled = onZoomMotionEvent(eventInContainer)
        eventInContainer.recycle()
        handled
    } else {
        onZoomMotionEvent(event)
    }

    override fun onSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        super.onSizeChanged(width, height, oldWidth, oldHeight)
        if (zoomView) {
            post(PostRunnable(this, 1))
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = if (zoomView) {
        val eventInContainer = MotionEvent.obtain(event).apply {
            transform(matrix)
        }
        handleTouch(eventInContainer)
        eventInContainer.recycle()
        true
    } else {
        handleTouch(event)
        true
    }

    fun zoomIn() = animateZoomTo(4.5f, baseWidth / 2f, baseHeight / 2f)

    fun resetZoom() = animateZoomTo(1f, baseWidth / 2f, baseHeight / 2f)

    fun applyZoom(targetScale: Float, pivotX: Float, pivotY: Float) {
        // The scale stays within 1 to 10. The matrix is post-scaled by the ratio: going from 2 to
        // 3 applies 1.5 about the pivot, which keeps the matrix scale equal to zoomScale. Clamping
        // afterwards pulls the content back inside the viewport.
        val newScale = min(10f, max(targetScale, 1f))
        val wasZoomedIn = isZoomedIn
        zoomMatrix.postScale(newScale / zoomScale, newScale / zoomScale, pivotX, pivotY)
        zoomScale = newScale
        clampTranslation()
        invalidate()
        if (wasZoomedIn != isZoomedIn) {
            onZoomedInChangedListener?.convert(isZoomedIn)
        }
    }

    fun animateZoomTo(targetScale: Float, pivotX: Float, pivotY: Float) {
        // The animation captures the current zoomScale and clock time when this is called, and
        // pivots at the given point.
        post(
            InterpolatedAnimation(
                zoomScale,
                targetScale,
                this,
                pivotX,
                pivotY,
                System.currentTimeMillis(),
                QuintInterpolator(1)
            )
        )
    }

    override fun setOnClickListener(listener: View.OnClickListener?) {
        // The listener is only stored in clickListener and is never registered with the base View.
        clickListener = listener
    }

    fun setZoomView(enabled: Boolean) {
        zoomView = enabled
        // The texture transform is cleared on every mode change. In zoom mode the matrix is
        // applied through size and translation instead.
        setTransform(null)
        requestLayout()
        applyZoomTransform()
    }

    companion object {
        fun zoomScaleOf(textureVideoView: AdvancedTextureVideoView): Float = textureVideoView.doubleTapZoomScale

        fun matrixTranslationXOf(textureVideoView: AdvancedTextureVideoView): Float = textureVideoView.matrixTranslationX

        fun matrixTranslationYOf(textureVideoView: AdvancedTextureVideoView): Float = textureVideoView.matrixTranslationY

        @JvmStatic
        fun onScrollAnimationUpdate(textureVideoView: AdvancedTextureVideoView, animator: ValueAnimator) {
            val scroller = textureVideoView.scroller
            // While the scroller runs, its position is negated into the matrix translation: currX
            // 300 becomes translation -300. The clamp then runs, so a fling cannot leave the
            // viewport. Once the scroller finishes, the animator is cancelled, which ends the
            // updates.
            if (!scroller.isFinished && scroller.computeScrollOffset()) {
                val newX = -scroller.currX
                val newY = -scroller.currY
                val values = textureVideoView.zoomMatrix
                val scaleValues = textureVideoView.matrixValues
                values.getValues(scaleValues)
                scaleValues[2] = newX.toFloat()
                scaleValues[5] = newY.toFloat()
                values.setValues(scaleValues)
                textureVideoView.clampTranslation()
            } else {
                textureVideoView.animator.cancel()
            }
            textureVideoView.invalidate()
        }
    }
}
