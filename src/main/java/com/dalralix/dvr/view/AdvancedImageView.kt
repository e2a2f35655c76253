/*
 * Displays one camera tile's image, which is either a placeholder or a decoded frame, and zooms
 * and pans it through touch, gamepad-stick and key input. showBitmapOrPlaceholder shows a given
 * bitmap, or a shared placeholder that is decoded once and reference-counted under the
 * TuyaSessionHelper class lock. onBitmapLoaded then swaps in the real frame and drops that shared
 * reference. When the layout number is 4 or less, it fades the frame in from a coroutine. Touches
 * pass through touchListener to the detectors built in init, and full-screen mode also gets a
 * Scroller and a ValueAnimator.
 */
package com.dalralix.dvr.view

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.Scroller

import com.dalralix.dvr.R
import com.dalralix.dvr.core.AppSettings
import com.selsavo.ui.widget.ImageLayout

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AppComponents
import unnamed.GestureType
import unnamed.ImageGestureListener
import unnamed.ImageListener
import unnamed.MotionHelper
import unnamed.BitmapRecycler
import unnamed.ScaleGestureListener
import unnamed.TargetAnimatorListener
import unnamed.TuyaSessionHelper
import unnamed.ZoomImageView

class AdvancedImageView (context: Context, attrs: AttributeSet) : ZoomImageView(context, attrs) {

    companion object {
        const val DEFAULT_STATE = View.VISIBLE
        /**
         * Used when the image size is unknown or when the view and the image have the same aspect
         * ratio.
         */
        private const val DEFAULT_DOUBLE_TAP_ZOOM_SCALE = 4.0f

        @JvmStatic
        fun doubleTapZoomScaleOf(view: AdvancedImageView): Float {
            return view.doubleTapZoomScale
        }
    }

    var cameraId: Int = 0
    /**
     * Ratio of the larger fit scale to the smaller one, which is the zoom that fills the view
     * along its slack axis. Example: a 1920x1080 view and a 640x480 image give wScale 3 and hScale
     * 2.25, so the result is 3 / 2.25 ≈ 1.33. The width comes from the bitmap and the height from
     * getDisplayHeight.
     */
    private val doubleTapZoomScale: Float
        get() {
            val drawable = displayedBitmap.bitmap
            val imageWidth = drawable?.width?.toFloat() ?: 0f
            val imageHeight = displayedBitmap.getDisplayHeight().toFloat()
            if (imageWidth <= 0f || imageHeight <= 0f)
                return DEFAULT_DOUBLE_TAP_ZOOM_SCALE
            val wScale = width.toFloat() / imageWidth
            val hScale = height.toFloat() / imageHeight
            return when {
                wScale < hScale -> hScale / wScale
                hScale < wScale -> wScale / hScale
                else -> DEFAULT_DOUBLE_TAP_ZOOM_SCALE
            }
        }

    /**
     * When false, draw turns off bitmap filtering for a real, unzoomed image.
     */
    var antiAliasing: Boolean = true
    /**
     * The caller's chosen scale type. showBitmapOrPlaceholder sets CENTER or CENTER_INSIDE through
     * super, so this copy is untouched, and onBitmapLoaded restores it.
     */
    private var scaleType = ImageView.ScaleType.FIT_XY
    lateinit var imageListener: ImageListener

    @JvmField var showingPlaceholder = false
    /**
     * True while this view holds one count on the shared placeholder. It keeps the increment and
     * the decrement paired once per view.
     */
    var usingSharedBitmap = false
    @JvmField var scroller: Scroller? = null
    @JvmField var animator: ValueAnimator? = null
    var scaleDetector: ScaleGestureDetector? = null
    var gestureDetector: GestureDetector? = null
    var touchState: Int = 0
    var inputDevice: InputDevice? = null
    var panActive: Boolean = false
    /**
     * Set to five seconds ahead by resetHideTimer.
     */
    var hideControlsTime: Long = 0
    // When ImageLayout last auto-panned to a motion area (at most one pan per 470 ms)
    var lastPanTime: Long = 0
    /**
     * These defaults are replaced in setupOnTouchListeners by half the shorter display side when
     * the context is an Activity.
     */
    @JvmField var swipeThreshold: Int = 120
    @JvmField var swipeDistance: Int = 200
    // Posted 5 s after the last motion auto-pan (ImageLayout): zooms back out
    val hideControlsRunnable = Runnable { if (isZoomed()) zoomToCenter(200, 1.0f) }
    val gestureListener = ImageGestureListener(this)
    // Feeds the pinch and gesture detectors; a pinch in progress takes the event alone
    val touchListener = View.OnTouchListener { _, event ->
        scaleDetector?.onTouchEvent(event)
        if (scaleDetector?.isInProgress != true)
            gestureDetector?.onTouchEvent(event)
        true
    }

    init {
        // Runs before setupOnTouchListeners and the settings read.
        setRecycler(BitmapRecycler())

        setupOnTouchListeners(this)

        with (AppSettings.getInstance(context)) {
            // scroller and animator stay null outside full-screen mode, so users of them must
            // handle null.
            if (fullScreen) {
                scroller = Scroller(context)

                animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    addUpdateListener(TargetAnimatorListener(this@AdvancedImageView, 0.toByte()))
                }
            }
        }
    }

    override fun draw(canvas: Canvas) {
        val drawable: Drawable? = drawable
        // Filtering is switched off only for a real image (not the placeholder), unzoomed, with
        // antiAliasing false.
        if (drawable != null && !showingPlaceholder && !antiAliasing && !isZoomed())
            drawable.isFilterBitmap = false
        super.draw(canvas)
    }

    fun getImageDisplayed(): Bitmap? {
        return displayedBitmap.bitmap
    }

    fun isZoomed(): Boolean {
        // The 1.01 margin lets a scale that settles slightly above 1.0 still count as unzoomed.
        return scale > 1.01f
    }

    /**
     * Moves the image by the Z and RZ stick axes of the event's device. The device is cached from
     * the first call. The shift is axis × scale × -5, so at scale 2 an axis value of 0.5 moves the
     * matrix by -5 pixels.
     */
    fun pan(event: MotionEvent, i: Int) {
        if (inputDevice == null)
            inputDevice = event.device
        val device = inputDevice!!
        val xAxisValue = MotionHelper.getAxisValue(event, device, MotionEvent.AXIS_Z, i)
        val yAxisValue = MotionHelper.getAxisValue(event, device, MotionEvent.AXIS_RZ, i)
        val speed = scale * -5
        // Ignore small stick deflections
        if (!(Math.abs(xAxisValue.toDouble()) > 0.1) && !(Math.abs(yAxisValue.toDouble()) > 0.1))
            return
        suppMatrix.postTranslate(xAxisValue * speed, yAxisValue * speed)
        imageMatrix = imageViewMatrix
        // The image matrix is updated before clamping, so clampToBounds sees the moved position.
        clampToBounds(GestureType.PAN)
    }

    override fun onDetachedFromWindow() {
        // Gives back the placeholder reference and cancels any pending auto zoom-out before the
        // view leaves the window.
        releaseSharedBitmap()
        showingPlaceholder = false
        mHandler.removeCallbacks(hideControlsRunnable)
        super.onDetachedFromWindow()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Outside full screen the key is reported as not handled and the base class never sees it.
        if (!AppSettings.getInstance(context).fullScreen)
            return false
        // Ignore repeat keys
        return if (event.repeatCount != 0)
            true
        else
            super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(i: Int, event: KeyEvent): Boolean {
        // Only handled for D-pad navigation
        if (resources.configuration.navigation != 2)
            return super.onKeyUp(i, event)

        // Back key resets the zoom
        if (i == 4 && isZoomed()) {
            // Zooming back out also cancels the pending zoom-out runnable through resetHideTimer.
            zoomToCenter(200, 1.0f)
            resetHideTimer()
            return true
        }
        val components = AppComponents.get(context)
        // On a TV (D-pad) the key-up counts as handled only while zoomed.
        return if (components.isTv)
            isZoomed()
        else
            super.onKeyUp(i, event)
    }

    /**
     * Swaps in a decoded frame. If a placeholder was showing, the shared reference is dropped and
     * the view is cleared first. Layouts numbered up to 4 fade the frame in, and larger ones show
     * it at once. If no placeholder was showing, a fade already running gets the frame through
     * createThumbnail, and otherwise the frame is set directly. ImageLayout is then told that the
     * surface is showing.
     */
    fun onBitmapLoaded(origBitmap: Bitmap) {
        super.setScaleType(scaleType)
        if (showingPlaceholder) {
            releaseSharedBitmap()
            setBitmapAndUpdate(null, false)

            val context = context
            with (AppSettings.getInstance(context)) {
                // Full screen counts as layout 1, so it always takes the fade path.
                val layoutNum = if (fullScreen)
                    1
                else
                    getLayoutForCurrentTag(context)

                if (layoutNum <= 4) {
                    createThumbnail(origBitmap)

                    // Only one fade runs at a time. A fade already in progress keeps its start
                    // time and its 800 ms duration.
                    if (!mIsFadeInAnimationInProgress) {
                        animationStartTime = System.currentTimeMillis()
                        animationDuration = 800
                        mIsFadeInAnimationInProgress = true
                        animationJob = scope.launch {
                            fadeInBitmap()
                        }
                    }
                } else
                    setBitmapAndUpdate(origBitmap, false)
            }
        }
        else {
            if (mIsFadeInAnimationInProgress)
                // While a fade runs, the new frame goes through createThumbnail instead of being
                // set directly. The fade loop shows scaledBitmap on each tick.
                createThumbnail(origBitmap)
            else
                setBitmapAndUpdate(origBitmap, false)
        }
        // imageListener must be initialised and must be an ImageLayout, or this cast throws.
        showingPlaceholder = false
        (imageListener as ImageLayout).updateSurfaceState(this, true)
    }

    /**
     * The detectors are created only once. The same touchListener is attached to the given view,
     * which init passes as this view.
     */
    private fun setupOnTouchListeners(rootView: View) {
        if (gestureDetector == null)
            gestureDetector = GestureDetector(context, gestureListener)
        if (scaleDetector == null)
            scaleDetector = ScaleGestureDetector(context, ScaleGestureListener(this, 0.toByte()))
        rootView.setOnTouchListener(touchListener)
        val viewerContext = context
        if (viewerContext is Activity) {
            val display = (viewerContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
            // Example: a 1920x1080 display gives a threshold and a distance of 540.
            swipeThreshold = Math.min(display.width, display.height) / 2
            swipeDistance = swipeThreshold
        }
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        when (motionEvent.action) {
            MotionEvent.ACTION_DOWN -> {
                // Dims the tile while it is pressed outside full screen. Up or cancel restores
                // full opacity and clears touchState.
                if (!AppSettings.getInstance(context).fullScreen) {
                    alpha = 0.6f
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                touchState = 0
                alpha = 1.0f
            }
        }
        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Decrements the shared count under the class lock. The last holder clears the shared
     * placeholder. The flag is cleared afterwards, so later calls do nothing until
     * showBitmapOrPlaceholder takes a reference again.
     */
    fun releaseSharedBitmap() {
        if (usingSharedBitmap) {
            synchronized(TuyaSessionHelper::class.java) {
                TuyaSessionHelper.loadCount--
                if (TuyaSessionHelper.loadCount == 0)
                    TuyaSessionHelper.placeholderBitmap = null
            }
            usingSharedBitmap = false
        }
    }

    /**
     * Only moves the deadline and cancels the pending zoom-out. Posting hideControlsRunnable
     * happens in ImageLayout.
     */
    fun resetHideTimer() {
        hideControlsTime = System.currentTimeMillis() + 5000
        mHandler.removeCallbacks(hideControlsRunnable)
    }

    override fun setScaleType(scaleType: ImageView.ScaleType) {
        this.scaleType = scaleType
        super.setScaleType(scaleType)
    }

    /**
     * A non-null source is shown as the placeholder after any shared reference is released. With
     * null, the shared placeholder is decoded once and reused. It is counted only if this view did
     * not already hold it, so calling again with null does not add a second count. Both paths set
     * showingPlaceholder, so the next onBitmapLoaded replaces the image.
     */
    fun showBitmapOrPlaceholder(source: Bitmap?) {
        val context = context
        val fullScreen = AppSettings.getInstance(context).fullScreen
        super.setScaleType(if (fullScreen) ImageView.ScaleType.CENTER else ImageView.ScaleType.CENTER_INSIDE)

        val bitmap: Bitmap
        val lock = TuyaSessionHelper::class.java
        // Read before any release, so the null branch knows whether this view already holds a
        // count.
        val wasUsing = usingSharedBitmap

        if (source != null) {
            releaseSharedBitmap()
            showingPlaceholder = true
            bitmap = source
        }
        else {
            var resultBitmap: Bitmap?
            synchronized(lock) {
                resultBitmap = TuyaSessionHelper.placeholderBitmap
                if (resultBitmap == null) {
                    resultBitmap =
                        BitmapFactory.decodeResource(context.resources, R.drawable.vidiun_bg)
                    TuyaSessionHelper.placeholderBitmap = resultBitmap
                }
                if (!wasUsing)
                    TuyaSessionHelper.loadCount++
            }
            usingSharedBitmap = true
            showingPlaceholder = true
            bitmap = resultBitmap!!
        }

        setBitmapAndUpdate(bitmap, false)
    }

    /**
     * The first-frame fade: the newest thumbnail is shown with the eased progress as its alpha,
     * about 60 times a second, until the progress reaches 1.
     */
    private suspend fun fadeInBitmap() {
        // Example: a progress of 0.5 gives an alpha of 127. The alpha ends at 255 even when the
        // loop exits because the flag was cleared elsewhere.
        while (mIsFadeInAnimationInProgress) {
            val progress = computeAnimationProgress()
            imageAlpha = (progress * 255).toInt()
            scaledBitmap?.let { setBitmapAndUpdate(it, false) }
            if (progress >= 1f)
                break
            delay(16)
        }
        imageAlpha = 255
        stopFadeInAnimation()
    }
}
