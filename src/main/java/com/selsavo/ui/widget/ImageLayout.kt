/*
 * Shows one camera's live picture in a RelativeLayout tile, using either a bitmap view or, when
 * the default layout setting is 4, a surface view with a placeholder ImageView and a message
 * TextView stacked above it. setCameraSource binds a camera: it bumps surfaceSession's generation,
 * resets zoom, scale and offsets, and, once the view is attached, runs setupStatisticsViews to
 * wire the statistics text, PTZ bottom bar, audio panel, recording controls and motion indicator
 * to the surrounding root view. Frames enter through showFrame, while the error, sleep, clear and
 * message methods swap the placeholder content and stop recording. Gesture callbacks from
 * ImageListener drive LiveViewActivity, and in surface mode dispatchTouchEvent also feeds every
 * tracked gesture to the zoom gesture handler. Offsets requested before the tile is attached or
 * bound are remembered and replayed on attach and on each bind.
 */
package com.selsavo.ui.widget

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.AnimationDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.ContextMenu
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.MotionEvent
import android.view.SoundEffectConstants
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.dalralix.dvr.R
import com.dalralix.dvr.activity.LiveViewActivity
import com.dalralix.dvr.core.AppSettings
import com.dalralix.dvr.core.CameraSettings
import com.dalralix.dvr.database.CamerasDatabase
import com.dalralix.dvr.view.AdvancedImageView
import com.dalralix.dvr.view.AdvancedSurfaceView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.otaliastudios.zoom.ZoomLayout
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.appcompat.widget.PopupMenu
import androidx.core.math.MathUtils

import java.util.Objects
import kotlin.math.abs
import kotlin.math.min

import unnamed.ActionHandler
import unnamed.ActivityHelper
import unnamed.AppHelpers
import unnamed.AttachStateListener
import unnamed.AudioClickListener
import unnamed.CameraLedManager
import unnamed.CameraEntry
import com.dalralix.dvr.httpd.NoOpPlayerListener
import unnamed.AudioLongClickListener
import unnamed.AudioPanel
import unnamed.AudioState
import unnamed.AuthenticationListener
import unnamed.BottomBarScrollListener
import unnamed.CameraActionListener
import unnamed.CameraLogMessage
import unnamed.CameraMenuListener
import unnamed.AppComponents
import unnamed.CameraWrapper
import unnamed.CoreSettings
import unnamed.CoreUtils
import unnamed.Errors
import unnamed.ForwardingCallback
import unnamed.ImageLayoutClickListener
import unnamed.ImageListener
import unnamed.LayoutTouchListener
import unnamed.LayoutUtils
import unnamed.LiveViewAnimationListener
import unnamed.LocalNetworkPermissionCallback
import unnamed.MessageOverlay
import unnamed.MotionIndicator
import unnamed.MotionOverlayView
import unnamed.OnSwipeListener
import unnamed.OnTapListener
import unnamed.PanelCallback
import unnamed.PanelRunnable
import unnamed.PtzDataCallback
import unnamed.PtzPanel
import unnamed.PtzState
import unnamed.PushToTalkTouchListener
import unnamed.RecordingControls
import unnamed.RecordingGridView
import unnamed.SurfaceSession
import unnamed.ThemeUtils
import unnamed.ViewGestureListener
import unnamed.ViewPopup
import unnamed.CallbackTask
import unnamed.VisibilityClickListener
import unnamed.ZoomAnimationListener
import unnamed.ZoomStateListener

/**
 * Acts as the bitmap view's ImageListener, so taps, swipes, long presses and image-state changes
 * come back here. The constructor inflates one of four layouts, chosen by the singleCamera XML
 * attribute and by whether the default layout setting selects surface rendering.
 */
class ImageLayout(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs), ImageListener {

    /**
     * Shared surface state. invalidateSurface, setSurfaceCamera and setCameraSource increment its
     * generation while holding this object's lock. The last two also clear activeSession and
     * activeSettings whenever the settings object differs by identity from the active one.
     */
    @JvmField
    val surfaceSession = SurfaceSession()

    /**
     * Marked volatile so writes are visible across threads. While it is true, showFrame leaves the
     * surface alone instead of drawing a bitmap over it. Every placeholder, message or stream
     * reset in this class sets it back to false.
     */
    @Volatile
    var mSurfaceShowingVideo = false

    /**
     * Read once from the singleCamera attribute. It selects the single or multiple layout, enables
     * the zoom container and the bottom progress indicator, and makes setupStatisticsViews take
     * its root three parents up instead of using this view.
     */
    private val mSingleCameraSurface: Boolean

    /**
     * Capability bitmask tested by hasCapability and replaced wholesale by setCapabilities. The
     * bits read in this class are: 1 hides statistics, 2 or 128 enables motion, 4 adds the
     * recording grid, 8 is passed to MotionIndicator, 64 and 128 enable audio send and receive,
     * 256 enables recording controls, 512 enables PTZ, and 1536 is used for scaling.
     */
    private var mHasCapabilitiesFlag = 978
    /**
     * Last yOffset passed to setButtonsOffset, kept so that onAttachedToWindow and setCameraSource
     * can replay it.
     */
    private var mButtonsOffset = -1
    /**
     * Becomes true on the first setButtonsOffset call and nothing in this class resets it, so
     * every later attach or bind reapplies the offset.
     */
    private var mButtonsOffsetPending = false
    private var mButtonsOffsetActive = false
    /**
     * Same replay bookkeeping as the buttons offset, but for setBottomOffset.
     */
    private var mInfoOffset = -1
    private var mInfoOffsetPending = false
    private var mInfoOffsetActive = false
    /**
     * Original top margin of buttonsLayout, where -1 means not yet captured. Offsets are added to
     * this saved value, so repeated calls do not stack. For example, a captured 16 with yOffset 40
     * gives 56 while set and 16 again when cleared.
     */
    private var mButtonsYOffset = -1
    /**
     * Original top margin of infoLayout, captured the same way on first use.
     */
    private var mInfoYOffset = -1
    /**
     * Original bottom margin of bottomLayout, captured the first time setBottomOffset reaches it.
     */
    private var mBottomMarginOffset = -1

    // sources/listeners
    private var mCameraSrc: CameraWrapper? = null
    /**
     * Taken from the source's getCameraSettings in setCameraSource. It can be null even when a
     * source is bound.
     */
    private var mCameraSettings: CameraSettings? = null
    private var mMotionIndicator: MotionIndicator? = null
    /**
     * Created once in setupStatisticsViews. setBottomOffset dims its label to half alpha while the
     * offset is off.
     */
    @JvmField var mPtzControl: ViewPopup? = null
    /**
     * PTZ bottom bar. It is created only when capability 512 is present, and its panels are hidden
     * when a later setup lacks that bit.
     */
    private var mBottomBarControl: PtzPanel? = null
    private var mBottomBarScroll: HorizontalScrollView? = null
    /**
     * Layout listener currently on mBottomBarScroll. It is kept so the next setup can remove it
     * before adding a new one.
     */
    private var mBottomBarScrollListener: View.OnLayoutChangeListener? = null
    var mAuthListener: AuthenticationListener? = null

    private var mRecordControls: RecordingControls? = null
    private var mImageView: AdvancedImageView? = null
    private var mSurfaceView: AdvancedSurfaceView? = null
    /**
     * Exists only in surface mode. setSurfaceImageParent moves it between this layout and
     * mSurfaceContainer.
     */
    private var mSurfaceImage: ImageView? = null // cached bitmap for surface mode
    private var mSurfaceMessage: TextView? = null // text message for surface mode
    /**
     * Parent for cached snapshots. It defaults to this layout and becomes the content frame inside
     * the zoom layout in single-camera surface mode.
     */
    private var mSurfaceContainer: ViewGroup? = null
    /**
     * Present only in single-camera surface layouts that contain surfaceZoomLayout. Double-tap
     * zoom and zoom reset act on it.
     */
    @JvmField var mZoomLayout: ZoomLayout? = null
    private var mZoomGestureHandler: LayoutTouchListener? = null
    /**
     * Whether the current gesture is copied to the zoom gesture handler. It is decided on
     * ACTION_DOWN and cleared on ACTION_UP or ACTION_CANCEL.
     */
    var mZoomTracking = false
    /**
     * Cleared at every ACTION_DOWN. If something sets it while the down event is being dispatched
     * to children, the gesture is not tracked for zoom.
     */
    var mZoomConsumedByOverlay = false
    private var mZoomAnimator: ValueAnimator? = null
    /**
     * Cleared on every bind. tryResetZoom resets the zoom layout only while this is true, not by
     * checking the actual zoom value.
     */
    @JvmField var mZoomEnabled = false

    // audio control panel
    private val mAudioControl: AudioPanel

    /**
     * Bottom progress bar created only for single-camera tiles. It stays GONE until shown
     * elsewhere.
     */
    @JvmField var mRecordingIndicator: LinearProgressIndicator? = null
    /**
     * hideProgress fades the indicator only while this is true, then clears it, so repeated calls
     * fade it once.
     */
    @JvmField var mRecordingIndicatorVisible = false

    // state
    private var mPtzOverlay: MessageOverlay? = null
    /**
     * Set by setOnSwipeListener. The swipe handlers cast it to LiveViewActivity.
     */
    private var mListenerSwipe: OnSwipeListener? = null
    /**
     * Set by setOnTapListener. Tap, long-press, double-tap and channel-scroll handlers cast it to
     * LiveViewActivity and do nothing while it is null.
     */
    private var mListenerTap: OnTapListener? = null
    private var mStatsLayout: View? = null
    private var mStatsTextBig: TextView? = null
    private var mStatsTextSmall: TextView? = null
    private var mStatsEncryptedIcon: ImageView? = null
    private var mStatsLayoutTop: View? = null
    private var mStatsText: TextView? = null
    private var mStatsText2: TextView? = null
    private var mStatsEncryptedTop: ImageView? = null
    private var mStatsLayoutBottom: View? = null
    /**
     * Copied into the bottom bar's pendingRequest and the PTZ controller's clickListener during
     * setup.
     */
    @JvmField var mOnLiveStateListener: CameraActionListener? = null
    private var mOnRecordListener: CameraActionListener? = null
    private var mOnAudioListener: CameraActionListener? = null
    /**
     * Last value passed to setMotionDetected. The indicator is updated only when the new value
     * differs or an overlay is still missing.
     */
    private var motionDetected = false
    /**
     * Last value passed to setMotionVisible. Setup resets it to false, so the next visible request
     * counts as a change.
     */
    private var overlayVisible = false
    /**
     * View searched for statistics, buttons and bottom bar. It stays null until
     * setupStatisticsViews runs, and the offset setters return early before then.
     */
    @JvmField var mRootView: View? = null
    /**
     * Set by setCameraSource so that a bind made while detached runs setupStatisticsViews in
     * onAttachedToWindow.
     */
    private var mHasUnappliedData = false
    /**
     * Set true while the statistics box is highlighted. showFrame clears the highlight on the next
     * bitmap frame.
     */
    @JvmField var mStatisticsHighlighted = false

    // Set once the camera permission dialog was shown (DispatchRunnable3 kind 21), so it is not shown again.
    @JvmField var mPermissionDialogShown = false
    /**
     * Main-looper handler. It posts CallbackTask updates from any thread and serves as the audio
     * panel's uiHandler.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Tracks window attachment, so setCameraSource knows whether it can run the view setup
     * immediately.
     */
    private var mAttached = false

    init {
        // The typed array must be recycled after reading, which happens at the end of this block.
        val a = context.obtainStyledAttributes(attrs, R.styleable.ImageLayout)
        mSingleCameraSurface = a.getBoolean(R.styleable.ImageLayout_singleCamera, false)
        // A default layout value of 4 selects surface rendering; any other value uses the bitmap
        // view.
        val useSurfaceView = AppSettings.getInstance(context).defaultLayout == 4
        val resId = if (useSurfaceView) {
            if (this.mSingleCameraSurface) R.layout.imagelayout_single_surface
            else R.layout.imagelayout_multiple_surface
        } else {
            if (this.mSingleCameraSurface) R.layout.imagelayout_single
            else R.layout.imagelayout_multiple
        }
        // Inflating with this layout as root attaches the layout's children directly to it.
        val root = View.inflate(context, resId, this)
        CoreUtils.assertNotNull(root, null)
        if (useSurfaceView) {
            // Both surface layouts use the id imageView for an AdvancedSurfaceView, and the
            // non-null assertion throws if it is missing.
            val surface = root.findViewById<AdvancedSurfaceView>(R.id.imageView)!!
            mSurfaceView = surface
            mSurfaceContainer = this
            val target: View
            // In the single-camera layout the zoom container, not the bare surface, is what gets
            // centered, and snapshots move into its content frame when that frame is a ViewGroup.
            if (mSingleCameraSurface) {
                val zoomContainer = root.findViewById<ZoomLayout>(R.id.surfaceZoomLayout)
                mZoomLayout = zoomContainer
                if (zoomContainer != null) {
                    target = zoomContainer
                    val contentFrame = root.findViewById<View>(R.id.surfaceContentFrame)
                    if (contentFrame is ViewGroup) {
                        mSurfaceContainer = contentFrame
                    }
                    setupSurfaceZoom(zoomContainer)
                } else {
                    target = surface
                }
            } else {
                target = surface
            }
            // The cast requires the target to be a direct RelativeLayout child. Centering keeps a
            // letterboxed surface in the middle of the tile.
            val lp = target.layoutParams as RelativeLayout.LayoutParams
            lp.addRule(RelativeLayout.CENTER_IN_PARENT)
            target.layoutParams = lp

            val typedValue = TypedValue()
            val theme = context.theme
            // Uses the theme's colorBackground as the backdrop of both overlays, falling back to
            // dark gray when the attribute does not resolve.
            val androidBackground = if (theme.resolveAttribute(android.R.attr.colorBackground,
                    typedValue, true)) typedValue.data else Color.DKGRAY

            val surfaceImage = ImageView(context)
            mSurfaceImage = surfaceImage
            surfaceImage.scaleType = ImageView.ScaleType.FIT_XY
            surfaceImage.setBackgroundColor(androidBackground)
            val surfaceMessage = TextView(context)
            mSurfaceMessage = surfaceMessage
            surfaceMessage.gravity = Gravity.CENTER
            surfaceMessage.setTextColor(Color.WHITE)
            surfaceMessage.setBackgroundColor(androidBackground)

            // Stacking order: surface or zoom container, then the placeholder image, then the
            // message text. setSurfaceImageParent re-inserts the image at the message's index to
            // keep this order.
            addView(surfaceImage, indexOfChild(target) + 1, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))
            addView(surfaceMessage, indexOfChild(surfaceImage) + 1, RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT))

            // Surface errors are routed through an ActionHandler bound to this layout.
            surface.errorListener = ActionHandler(this, 16.toByte())

            // One detector serves both paths. It is attached to the surface directly, and
            // dispatchTouchEvent also feeds it events gathered at the tile level.
            val gestureHandler = LayoutTouchListener(
                this,
                GestureDetector(context, ViewGestureListener(this, surface)),
                surface,
            )
            mZoomGestureHandler = gestureHandler
            surface.setOnTouchListener(gestureHandler)
        } else {
            // Bitmap mode. Registering this layout as the imageListener is what lets
            // showErrorImage, showSleepImage, clearImage and showMessage cast it back to
            // ImageLayout.
            mImageView = root.findViewById(R.id.imageView)
            mImageView!!.imageListener = this
        }
        if (this.mSingleCameraSurface) {
            // A determinate bar from 0 to 100, sized 500dp wide at bottom center and hidden until
            // used.
            val indicator = LinearProgressIndicator(context, null)
            mRecordingIndicator = indicator
            indicator.isIndeterminate = false
            indicator.max = 100
            indicator.visibility = GONE
            val overlayLp = LayoutParams(
                ActivityHelper.dpToPx(context, 500),
                ViewGroup.LayoutParams.WRAP_CONTENT)
            overlayLp.addRule(ALIGN_PARENT_BOTTOM)
            overlayLp.addRule(CENTER_HORIZONTAL)
            addView(indicator, overlayLp)
        }
        a.recycle()
        // The AudioPanel exists from construction, but its buttons and level views are attached
        // only by setupStatisticsViews.
        mAudioControl = AudioPanel(context)
    }

    /**
     * Returns the zoom that makes the letterboxed surface fill the zoom container. For example, a
     * 1000×1000 container holding a 1000×500 surface gives fitWidth 1 and fitHeight 2, so the
     * result is 2. Missing views, a zero size or equal ratios give 4.
     */
    private fun surfaceDoubleTapZoomScale(): Float {
        val zoom = mZoomLayout ?: return 4f
        val surface = mSurfaceView ?: return 4f
        val width = surface.width.toFloat()
        val height = surface.height.toFloat()
        if (width <= 0f || height <= 0f) return 4f
        val fitWidth = zoom.width / width
        val fitHeight = zoom.height / height
        return when {
            fitWidth < fitHeight -> fitHeight / fitWidth
            fitHeight < fitWidth -> fitWidth / fitHeight
            else -> 4f
        }
    }

    /**
     * Safe to call repeatedly. Double tap, zoom reset, bind and detach each call it before
     * changing the zoom.
     */
    fun cancelZoomAnimation() {
        mZoomAnimator?.cancel()
        mZoomAnimator = null
    }

    /**
     * Moves the placeholder between this layout and the zoomable content frame. Snapshots go into
     * the frame, while error and default icons stay in this layout. It requires mSurfaceImage to
     * be non-null and to already have a parent, and it returns early when the parent is unchanged.
     */
    private fun setSurfaceImageParent(target: ViewGroup) {
        val image = mSurfaceImage!!
        if (image.parent === target) return
        val oldParent = image.parent as ViewGroup
        oldParent.removeView(image)
        if (target === this) {
            // Inserting at the message's index places the image just below the message text, so
            // messages stay on top.
            addView(image, indexOfChild(mSurfaceMessage), LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        } else {
            target.addView(image, FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * Registers the zoom state listener, then runs CameraLogMessage right away if the zoom layout
     * is attached, otherwise once it attaches.
     */
    private fun setupSurfaceZoom(zoom: ZoomLayout) {
        zoom.engine.addListener(ZoomStateListener(
            this,
            zoom
        ))

        val surface = mSurfaceView ?: return
        val showSurface = CameraLogMessage(surface, zoom, this)
        if (zoom.isAttachedToWindow) {
            showSurface.invoke()
        } else {
            zoom.addOnAttachStateChangeListener(
                AttachStateListener(showSurface, zoom, 0.toByte())
            )
        }
    }

    /**
     * Animates a double-tap zoom in surface mode. The tap is converted to zoom-layout coordinates
     * from screen positions. The animation runs from zoom.zoom to the smaller of the fill scale
     * and getMaxZoom over 200ms. The focus point is expressed in content coordinates as tap /
     * realZoom − pan; for example, tapX 300 with realZoom 1 and panX 0 gives focusX 300.
     */
    fun handleDoubleTap(event: MotionEvent) {
        val zoom = mZoomLayout ?: return
        cancelZoomAnimation()

        val locationInZoom = IntArray(2)
        zoom.getLocationOnScreen(locationInZoom)
        val tapX = event.rawX - locationInZoom[0]
        val tapY = event.rawY - locationInZoom[1]

        val minimumZoom = zoom.zoom
        // Ratio of real zoom to zoom, passed to the per-frame listener along with the tap and
        // focus points.
        val centerRatio = zoom.realZoom / minimumZoom
        val desiredZoom = min(
            surfaceDoubleTapZoomScale(),
            zoom.getMaxZoom())
        val focusX = tapX / zoom.realZoom - zoom.panX
        val focusY = tapY / zoom.realZoom - zoom.panY
        // The animator is stored so a new double tap, a reset, a bind or a detach can cancel it.
        val animator = ValueAnimator.ofFloat(minimumZoom, desiredZoom)
        mZoomAnimator = animator
        animator.duration = 200L
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.addUpdateListener(ZoomAnimationListener(
            centerRatio,
            zoom,
            tapX,
            focusX,
            tapY,
            focusY
        ))
        animator.start()
    }

    /**
     * Returns true only when it started a zoom-out, letting the caller tell whether anything was
     * reset. Bitmap mode checks the view's actual zoom, while surface mode relies on the
     * mZoomEnabled flag.
     */
    fun tryResetZoom(): Boolean {
        val image = mImageView
        if (image != null) {
            if (image.isZoomed()) {
                image.zoomToCenter(200, 1.0f)
                image.resetHideTimer()
                return true
            }
        } else {
            val zoom = mZoomLayout
            if (zoom != null && mZoomEnabled) {
                cancelZoomAnimation()
                zoom.engine.zoomTo(1.0f, true)
                return true
            }
        }
        return false
    }

    /**
     * Active only in surface mode. Children receive the event first through super, and tracked
     * gestures are then copied to the zoom gesture handler in surface coordinates.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val surface = mSurfaceView
        val handler = mZoomGestureHandler
        if (surface == null || handler == null) {
            return super.dispatchTouchEvent(ev)
        }

        // The flags are cleared before dispatch so a child handling this down event can set
        // mZoomConsumedByOverlay.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            mZoomConsumedByOverlay = false
            mZoomTracking = false
        }

        val consumed = super.dispatchTouchEvent(ev)
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            // A gesture is tracked unless an overlay claimed it. If no zoom layout exists, it is
            // tracked only when no child consumed the down event.
            mZoomTracking = !mZoomConsumedByOverlay && (!consumed || mZoomLayout != null)
        }

        if (!mZoomTracking) {
            return consumed
        }

        val rootLocation = IntArray(2)
        val surfaceLocation = IntArray(2)
        getLocationOnScreen(rootLocation)
        surface.getLocationOnScreen(surfaceLocation)
        // A copy is shifted so the original event passed to children is not changed. The offset is
        // this view's screen position minus the surface's. For example, a tile at y=100 and a
        // surface at y=150 give −50, so a touch at y=80 becomes y=30.
        val event = MotionEvent.obtain(ev)
        event.offsetLocation(
            rootLocation[0].toFloat() - surfaceLocation[0].toFloat(),
            rootLocation[1].toFloat() - surfaceLocation[1].toFloat()
        )
        handler.onTouch(surface, event)
        // The copy was created by obtain, so it is recycled here after the handler has used it.
        event.recycle()

        if (
            ev.actionMasked == MotionEvent.ACTION_UP ||
            ev.actionMasked == MotionEvent.ACTION_CANCEL
        ) {
            mZoomTracking = false
        }

        // Reports every tracked event as consumed, so the rest of the gesture keeps coming to this
        // view.
        return true
    }

    /**
     * Writes to whichever statistics set is current. It does nothing until setupStatisticsViews
     * has set mStatsLayout, and it hides the box when both texts are empty or capability 1 is set.
     */
    fun setStatisticsText(text1: String?, text2: String?, isEncrypted: Boolean) {
        val root = mStatsLayout ?: return

        val isEmpty = TextUtils.isEmpty(text1)
        if (isEmpty && TextUtils.isEmpty(text2) || hasCapability(1)) {
            root.visibility = GONE
            return
        }
        // The bottom statistics set is dimmed to 0.6 alpha; the top set keeps its alpha.
        if (mStatsLayoutBottom === root) {
            root.alpha = 0.6f
        }
        root.visibility = VISIBLE
        val tv1 = mStatsTextBig!!
        if (TextUtils.isEmpty(text1)) {
            // Each text line is hidden on its own when its text is empty, so a single non-empty
            // line still shows.
            tv1.visibility = GONE
        } else {
            tv1.visibility = VISIBLE
            tv1.text = text1
        }

        val tv2 = mStatsTextSmall!!
        if (TextUtils.isEmpty(text2)) {
            tv2.visibility = GONE
        } else {
            tv2.visibility = VISIBLE
            tv2.text = text2
        }
        val iv = mStatsEncryptedIcon!!
        iv.visibility = if (isEncrypted) VISIBLE else GONE
    }

    /**
     * The order matters. The progress bar is hidden first, then invalidateSurface resets the
     * stream and bumps the generation, and only then is the error drawable shown, so a decoding
     * stream cannot replace it.
     */
    fun showErrorImage() {
        hideProgress()
        invalidateSurface()
        val image = mImageView
        if (image != null) {
            image.stopFadeInAnimation()
            // RGB_565 uses two bytes per pixel instead of four for the error bitmap.
            val opt = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            val bmp = BitmapFactory.decodeResource(image.context.resources, R.drawable.error, opt)
            // Reporting no image leaves any PTZ overlay message in place and lets the recording
            // controls refresh their visibility.
            image.showBitmapOrPlaceholder(bmp)
            (image.imageListener as ImageLayout).updateSurfaceState(image, false)
            // Drops the pending hide of on-image controls so they do not vanish under the error
            // image.
            image.mHandler.removeCallbacks(image.hideControlsRunnable)
        } else {
            // Surface mode places the error icon in this layout rather than the zoom frame, so it
            // stays unscaled and centered.
            mSurfaceImage?.let { placeholder ->
                setSurfaceImageParent(this)
                placeholder.scaleType = ImageView.ScaleType.CENTER_INSIDE
                placeholder.setImageResource(R.drawable.error)
                showSurfaceImage()
            }
        }

        // Whatever the mode, any running recording is stopped once the tile leaves live view.
        mRecordControls?.stopRecording()
    }

    /**
     * Same sequence as showErrorImage, but with the sleep drawable in bitmap mode and a text
     * message in surface mode.
     */
    fun showSleepImage() {
        hideProgress()
        invalidateSurface()
        val image = mImageView
        if (image != null) {
            image.stopFadeInAnimation()
            val opt = BitmapFactory.Options().apply {
                inPreferredConfig = Bitmap.Config.RGB_565
            }
            val bmp = BitmapFactory.decodeResource(image.context.resources, R.drawable.sleep, opt)
            image.showBitmapOrPlaceholder(bmp)
            (image.imageListener as ImageLayout).updateSurfaceState(image, false)
            image.mHandler.removeCallbacks(image.hideControlsRunnable)
        } else {
            showSurfaceMessage("Zzz")
        }

        mRecordControls?.stopRecording()
    }

    /**
     * Unlike the error and sleep paths, this does not hide the progress bar. Bitmap mode passes
     * null to the view, and surface mode falls back to the camera's cached frame or the default
     * placeholder.
     */
    fun clearImage() {
        invalidateSurface()
        val image = mImageView
        if (image != null) {
            image.stopFadeInAnimation()
            image.showBitmapOrPlaceholder(null)
            (image.imageListener as ImageLayout).updateSurfaceState(image, false)
            image.mHandler.removeCallbacks(image.hideControlsRunnable)
        } else {
            showCachedSnapshot()
        }

        mRecordControls?.stopRecording()
    }

    /**
     * Shows a sensor reading (name, value) in the tile's sensor label (CallbackTask kind 26).
     * Posting to the main looper lets this be called from any thread.
     */
    fun showMessageLater(msg: String, cameraName: String?) {
        // The task only captures its arguments here; its work happens when the main looper runs
        // it.
        val updater = CallbackTask(this, msg, cameraName, 26.toByte())

        mainHandler.post(updater)
    }

    /**
     * Bitmap mode shows the text in the PTZ overlay of this tile. Surface mode hands it to
     * showSurfaceMessage instead.
     */
    fun showMessage(msg: String) {
        val image = mImageView
        if (image != null) {
            image.stopFadeInAnimation()
            val fl = image.imageListener as ImageLayout
            fl.mPtzOverlay?.let { overlay ->
                val context = overlay.context
                var frame = overlay.frame
                var label = overlay.label

                // The frame and label are created lazily and rebuilt whenever either is missing.
                // updateSurfaceState and setupStatisticsViews remove the frame and null it, which
                // forces a rebuild on the next message.
                if (frame == null || label == null) {
                    frame = FrameLayout(context).apply {
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                        setBackgroundResource(R.drawable.shape_grey)
                        val sz = ActivityHelper.dpToPx(this.context, 20)
                        setPadding(sz, sz, sz, sz)
                    }
                    overlay.container.addView(frame)
                    label = TextView(context).apply {
                        frame.addView(this)
                        gravity = Gravity.CENTER
                        layoutParams = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT,
                        )
                        setTextColor(Color.WHITE)
                        startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_in_ptz))
                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f)
                        // Text is 20dp, shrunk by the overlay scale when that scale is below 1.
                        // For example, a scale of 0.6 gives 12dp.
                        val scale = overlay.scale
                        if (scale < 1f) {
                            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f * scale)
                        }
                    }
                    overlay.frame = frame
                    overlay.label = label
                }
                frame.visibility = VISIBLE
                label.text = msg
            }

            image.mHandler.removeCallbacks(image.hideControlsRunnable)
            return
        }
        showSurfaceMessage(msg)
    }

    /**
     * Shares the instance lock with setSurfaceCamera and setCameraSource, so the generation
     * increments and session resets do not interleave.
     */
    @Synchronized
    fun invalidateSurface() {
        surfaceSession.generation += 1L
        mSurfaceView?.resetStream()
        mSurfaceShowingVideo = false
    }

    /**
     * hideProgress fades the indicator out only while it is marked visible, then clears the mark.
     */
    fun hideProgress() {
        if (mRecordingIndicatorVisible) {
            mRecordingIndicatorVisible = false
            mRecordingIndicator?.let { indicator ->
                AppHelpers.fadeOut(indicator)
            }
        }
    }

    /**
     * Receives a decoded bitmap frame. In surface mode it is drawn only until live video takes
     * over. In bitmap mode it goes to the image view and ends any statistics highlight.
     */
    fun showFrame(bitmap: Bitmap) {
        if (mSurfaceView != null) {
            if (!mSurfaceShowingVideo) {
                showBitmapOnSurface(bitmap)
            }
        } else {
            mImageView?.let { image ->
                image.onBitmapLoaded(bitmap)
                if (mStatisticsHighlighted) {
                    setStatisticsHighlight(false)
                    mStatisticsHighlighted = false
                }
            }
        }
    }

    /**
     * Needs bound camera settings. It resets the screen-off timer, writes this tile's camera id
     * into the motionThreshold preference and switches layout: to the current tag's layout when
     * fullScreen is set, otherwise to layout 1. It does nothing outside LiveViewActivity.
     */
    override fun onSingleTap(view: View, event: MotionEvent) {
        val settings = mCameraSettings ?: return
        mListenerTap?.let { listener ->
            val activity = listener as LiveViewActivity
            activity.cancelScreenOffTimeout()
            activity.scheduleScreenOffTimeout()
        }
        val context = context
        if (context is LiveViewActivity) {
            val prefs = AppSettings.getInstance(context)
            prefs.motionThreshold = settings.cameraId

            playSoundEffect(SoundEffectConstants.CLICK)
            val targetLayout = if (prefs.fullScreen) prefs.getLayoutForCurrentTag(context) else 1
            context.switchLayout(targetLayout, true)
        }
    }

    /**
     * Opens the item menu for this tile's camera, anchored to the tapped view with icons forced
     * on. The popup is aligned to the end and shown at x = view width, y = −height/2; for example,
     * a 400px-tall view gives −200.
     */
    override fun onLongPress(view: View, event: MotionEvent) {
        val listener = mListenerTap ?: return
        val cameraId = getCameraId()
        val activity = listener as LiveViewActivity
        view.playSoundEffect(SoundEffectConstants.CLICK)
        view.performLongClick()
        val popup = PopupMenu(activity, view)
        popup.setOnMenuItemClickListener(CameraMenuListener(view, cameraId, activity))
        val menuInflater: MenuInflater = activity.menuInflater
        val menu = popup.menu as MenuBuilder
        menuInflater.inflate(R.menu.live_view_item_options, menu)
        val helper = MenuPopupHelper(view.context, Objects.requireNonNull(menu), view)
        helper.setForceShowIcon(true)
        helper.gravity = Gravity.END
        val width = view.width
        val yOffset = -view.height / 2
        helper.show(width, yOffset)
    }

    /**
     * Takes one of three branches. When not in fullScreen with the action bar showing and a bound
     * camera, it switches to layout 1 for that camera. When fullScreen with the action bar
     * showing, it hides the bars immediately. Otherwise it calls hideSystemUi. An unbound tile
     * reports camera id 0 and so skips the first branch.
     */
    override fun onDoubleTapAction(view: View, event: MotionEvent) {
        val listener = mListenerTap ?: return
        val cameraId = getCameraId()
        val activity = listener as LiveViewActivity
        activity.cancelScreenOffTimeout()
        activity.scheduleScreenOffTimeout()

        val actionBar = activity.supportActionBar
        val isActionBarVisible = actionBar?.isShowing ?: false
        val prefs = AppSettings.getInstance(activity)
        val fullScreen = prefs.fullScreen

        if (!fullScreen && isActionBarVisible && cameraId != 0) {
            activity.window.decorView.playSoundEffect(SoundEffectConstants.CLICK)
            prefs.motionThreshold = cameraId
            activity.switchLayout(1, true)
            return
        }

        if (isActionBarVisible && fullScreen) {
            activity._systemUiHider.hideImmediately()
            return
        }
        activity.hideSystemUi()
    }

    /**
     * Swipes act only when the exportMetadata preference is on and the activity was not started
     * externally. A fade-out runs first, and its listener, tagged with a direction kind, performs
     * the follow-up.
     */
    override fun onSwipeUp(view: View) {
        mListenerSwipe?.let { listener ->
            val activity = listener as LiveViewActivity
            val prefs = AppSettings.getInstance(activity)
            if (prefs.exportMetadata && !activity.isStartedExternally()) {
                System.gc()
                val animation = activity.startSlideAnimation(R.anim.fade_out)
                animation.setAnimationListener(LiveViewAnimationListener(activity, 0.toByte()))
            }
        }
    }

    /**
     * Same gate and fade as an upward swipe; only the listener kind differs.
     */
    override fun onSwipeDown(view: View) {
        mListenerSwipe?.let { listener ->
            val activity = listener as LiveViewActivity
            val prefs = AppSettings.getInstance(activity)
            if (prefs.exportMetadata && !activity.isStartedExternally()) {
                System.gc()
                val animation = activity.startSlideAnimation(R.anim.fade_out)
                animation.setAnimationListener(LiveViewAnimationListener(activity, 1.toByte()))
            }
        }
    }

    /**
     * Same gate and fade again, with the third listener kind.
     */
    override fun onSwipeLeft(view: View) {
        mListenerSwipe?.let { listener ->
            val activity = listener as LiveViewActivity
            val prefs = AppSettings.getInstance(activity)
            if (prefs.exportMetadata && !activity.isStartedExternally()) {
                System.gc()
                val animation = activity.startSlideAnimation(R.anim.fade_out)
                animation.setAnimationListener(LiveViewAnimationListener(activity, 2.toByte()))
            }
        }
    }

    /**
     * Same gate and fade, with the fourth listener kind.
     */
    override fun onSwipeRight(view: View) {
        mListenerSwipe?.let { listener ->
            val activity = listener as LiveViewActivity
            val prefs = AppSettings.getInstance(activity)
            if (prefs.exportMetadata && !activity.isStartedExternally()) {
                System.gc()
                val animation = activity.startSlideAnimation(R.anim.fade_out)
                animation.setAnimationListener(LiveViewAnimationListener(activity, 3.toByte()))
            }
        }
    }

    /**
     * Ends a channel scroll when the slider overlay is visible. It restores content alpha and maps
     * the slider value to a target. In fullScreen the target is the first value of the camera
     * pair, and the method returns when that is null. Otherwise the value is clamped to the page
     * range; for example, 9 with 7 pages becomes 6.
     */
    fun onCameraSwitch(view: View, event: MotionEvent) {
        val listener = mListenerTap ?: return
        getCameraId()
        val activity = listener as LiveViewActivity
        val root = activity.findViewById<View>(android.R.id.content)
        val scrollView = root.findViewById<CameraScrollView>(R.id.scrollLayout)
        if (scrollView != null && scrollView.visibility == View.VISIBLE) {
            activity.setContentAlpha(1.0f)
            activity.onCameraScrollFinished()
            activity.isScrolling = false
            val fullScreen = AppSettings.getInstance(activity).fullScreen
            val pos: Int
            if (fullScreen) {
                val pair = activity.getCameraPair(scrollView.selectedValue) ?: return
                val first = pair.first as Int? ?: return
                pos = first
            } else {
                pos = MathUtils.clamp(scrollView.selectedValue, 0, activity.getPageCount() - 1)
            }
            val currentPosition = activity._spinner.selectedItemPosition
            // Nothing moves when the target equals the current spinner position. Otherwise the
            // slide direction follows whether the target is after or before the current position.
            if (currentPosition != pos) {
                activity._spinner.setSelection(pos, true)
                if (pos > currentPosition) {
                    activity.slideRight()
                } else {
                    activity.slideLeft()
                }
                if (fullScreen)
                    activity.selectCameraAt(pos)
                else
                    activity.selectPage(pos)
            }
        }
    }

    /**
     * Drives the channel slider from horizontal drags. It does nothing when exportMetadata is on,
     * since swipes navigate then.
     */
    override fun onScrollChannel(view: View, e1: MotionEvent, e2: MotionEvent) {
        val listener = mListenerTap ?: return
        getCameraId()
        val activity = listener as LiveViewActivity
        if (AppSettings.getInstance(activity).exportMetadata) {
            return
        }

        val primaryFingersDelta = (e1.rawX - e2.rawX).toInt()
        // A scroll starts only after a single-finger drag of more than 20dp; for example, 40px at
        // density 2. Once isScrolling is set, later moves skip this threshold.
        if (!activity.isScrolling && (e2.pointerCount != 1 || abs(primaryFingersDelta) <= ActivityHelper.dpToPx(activity, 20))) {
            return
        }
        activity.isScrolling = true
        val x = e1.rawX.toInt()
        // True when the finger moved right, that is, when the current x is past the starting x.
        val isLeft = primaryFingersDelta < 0
        val root = activity.findViewById<View>(android.R.id.content)
        val existingScroll = root.findViewById<CameraScrollView>(R.id.scrollLayout)
        if (existingScroll == null || existingScroll.visibility != View.VISIBLE) {
            val app = AppSettings.getInstance(activity)

            // Double-checked creation: the instance is read again inside the lock, so only one
            // database is created and loaded.
            var db = CamerasDatabase.instance
            if (db == null) {
                synchronized(CamerasDatabase.lock) {
                    db = CamerasDatabase.instance
                    if (db == null) {
                        val created = CamerasDatabase()
                        CamerasDatabase.instance = created
                        created.load(activity)
                        Log.i("DB", "Loaded cameras database")
                        db = created
                    }
                }
            }
            // In fullScreen the slider counts the cameras carrying the selected tag; otherwise it
            // counts pages. No slider appears for one page or none.
            val pageCount = if (app.fullScreen) {
                val cameras = db!!.filterCamerasByTag(app.selectedTag, true)
                if (cameras != null) cameras.size else 0
            } else {
                activity.getPageCount()
            }
            if (pageCount > 1) {
                val tmpPos = MathUtils.clamp(activity._spinner.selectedItemPosition, 0, pageCount - 1)
                var scrollView = root.findViewById<CameraScrollView>(R.id.scrollLayout)
                // The slider overlay is inflated once into rootLayout and then reused, hidden
                // until showSlider succeeds.
                if (scrollView == null) {
                    val scrollRoot = root.findViewById<ViewGroup>(R.id.rootLayout)
                    val params = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT)

                    scrollView = LayoutInflater.from(root.context).inflate(R.layout.imagelayout_overlay_scroll, null) as CameraScrollView
                    scrollView.visibility = GONE
                    scrollRoot.addView(scrollView, params)
                }
                scrollView.onClosedListener = LocalNetworkPermissionCallback(activity)
                val tmpCam = if (app.fullScreen) {
                    LocalNetworkPermissionCallback(activity)
                } else {
                    null
                }
                // Content is dimmed to 0.6 only when showSlider accepts the start; otherwise the
                // overlay is hidden again.
                if (activity.isScrolling && scrollView.showSlider(x, isLeft, pageCount, tmpPos, tmpCam)) {
                    activity.setContentAlpha(0.6f)
                } else {
                    scrollView.visibility = GONE
                }
            }
        }

        // While the slider is visible, every move goes to it. If the slider never opened, the
        // scrolling flag is cleared so the next drag re-tests the threshold.
        val smallScroll = activity.findViewById<View>(android.R.id.content).findViewById<CameraScrollView>(R.id.scrollLayout)
        if (smallScroll != null && smallScroll.visibility == View.VISIBLE) {
            smallScroll.handleTouch(e1, e2.rawX)
            return
        }
        activity.isScrolling = false
    }

    /**
     * Completes a bind made while detached. Offsets are replayed only when a camera source is set.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttached = true
        if (mHasUnappliedData) {
            setupStatisticsViews()
        }
        if (mCameraSrc != null) {
            if (mButtonsOffsetPending) {
                setButtonsOffset(mButtonsOffset, mButtonsOffsetActive)
            }
            if (mInfoOffsetPending) {
                setBottomOffset(mInfoOffset, mInfoOffsetActive)
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The zoom animator is cancelled before detaching, so it does not drive the zoom layout
        // while it is off-window.
        cancelZoomAnimation()
        super.onDetachedFromWindow()
        mAttached = false
    }

    /**
     * True if any bit of the flag is set. For example, 1536 is 1024 + 512, so a mask with just 512
     * passes.
     */
    fun hasCapability(flag: Int): Boolean {
        return (mHasCapabilitiesFlag and flag) != 0
    }

    /**
     * Ignored on TV. Otherwise ambient mode paints a black background and leaving it removes the
     * background.
     */
    fun setAmbientMode(ambientMode: Boolean) {
        if (AppComponents.get(context).isTv) {
            return
        }

        if (ambientMode) {
            setBackgroundColor(Color.BLACK)
        } else {
            background = null
        }
    }

    fun setAuthenticationListener(listener: AuthenticationListener?) {
        mAuthListener = listener
    }

    /**
     * Read live by hasCapability. Views depending on it change only at the next
     * setupStatisticsViews or setCameraSource.
     */
    fun setCapabilities(capabilities: Int) {
        mHasCapabilitiesFlag = capabilities
    }

    fun setOnSwipeListener(listener: OnSwipeListener) {
        mListenerSwipe = listener
    }

    fun setOnTapListener(listener: OnTapListener) {
        mListenerTap = listener
    }

    fun getAudioControl(): AudioPanel {
        return mAudioControl
    }

    fun getBitmapView(): AdvancedImageView? = mImageView

    fun getSurfaceView(): AdvancedSurfaceView? = mSurfaceView

    fun getCameraSettings(): CameraSettings? = mCameraSettings

    /**
     * Position is always 0. The id is the bound camera id, or 0 when unbound.
     */
    public override fun getContextMenuInfo(): ContextMenu.ContextMenuInfo {
        val id = mCameraSettings?.cameraId ?: 0
        return AdapterView.AdapterContextMenuInfo(this, 0, id.toLong())
    }

    fun getDisplayHeight(): Int = height

    fun getDisplayWidth(): Int = width

    fun getRecordingControl(): RecordingControls? = mRecordControls

    fun getSurfaceDecoderName(): String? = mSurfaceView?.decoderName

    fun getSurfaceVideoHeight(): Int = mSurfaceView?.videoHeight ?: 0

    fun getSurfaceVideoWidth(): Int = mSurfaceView?.videoWidth ?: 0

    /**
     * Surface mode returns the surface view; bitmap mode returns the image view.
     */
    fun getVideoView(): View = mSurfaceView ?: mImageView!!

    /**
     * Affects only bitmap mode; there is no surface-mode counterpart.
     */
    fun setStatisticsDisplayed(display: Boolean) {
        mImageView?.panActive = display
    }

    /**
     * Keeps the active session when the same settings object is passed again, compared by
     * identity, and drops it otherwise. The stream is reset in both cases.
     */
    @Synchronized
    fun setSurfaceCamera(settings: CameraSettings) {
        val s = surfaceSession
        s.sessionSettings = settings
        s.generation += 1L
        if (settings !== s.activeSettings) {
            s.activeSession = null
            s.activeSettings = null
        }
        mSurfaceView?.resetStream()
        mSurfaceShowingVideo = false
    }

    /**
     * Surface mode maps FIT_XY to stretch and any other scale type to no stretch, then relayouts.
     */
    fun setVideoScaleType(scaleType: ImageView.ScaleType) {
        mImageView?.let { iv ->
            iv.scaleType = scaleType
        }
        mSurfaceView?.let { surface ->
            surface.stretch = scaleType === ImageView.ScaleType.FIT_XY
            surface.requestLayout()
        }
    }

    /**
     * Surface mode only, since it dereferences both the placeholder and the surface view.
     */
    fun showSurfaceImage() {
        mSurfaceShowingVideo = false
        mSurfaceMessage?.visibility = GONE
        mSurfaceImage!!.visibility = VISIBLE
        updateSurfaceState(mSurfaceView!!, false)
    }

    /**
     * Passing the bitmap's size to the surface view lets its layout match the frame's aspect. The
     * image goes into mSurfaceContainer, the zoomable frame in single-camera mode.
     */
    fun showBitmapOnSurface(bitmap: Bitmap) {
        val image = mSurfaceImage ?: return
        mSurfaceView?.setVideoSize(bitmap.width, bitmap.height)
        val parent = mSurfaceContainer!!
        setSurfaceImageParent(parent)

        val app = AppSettings.getInstance(context)
        // When soundAlarm or fullScreen is set, the aspect ratio is kept with FIT_CENTER;
        // otherwise the snapshot is stretched to fill.
        if (app.soundAlarm || app.fullScreen) {
            image.scaleType = ImageView.ScaleType.FIT_CENTER
        } else {
            image.scaleType = ImageView.ScaleType.FIT_XY
        }
        image.setImageBitmap(bitmap)
        showSurfaceImage()
    }

    /**
     * Uses the last cached frame of the bound camera when there is one. Otherwise it clears the
     * video size to 0×0 and shows the default drawable centered in this layout.
     */
    fun showCachedSnapshot() {
        val camSettings = mCameraSettings
        val bitmap: Bitmap? = if (camSettings != null) {
            AppComponents.get(context)
                .getCachedFrame(camSettings.cameraId)
                ?.bitmap
        } else {
            null
        }

        val surface = mSurfaceView
        if (bitmap != null) {
            surface?.setVideoSize(bitmap.width, bitmap.height)
            showBitmapOnSurface(bitmap)
            return
        }

        surface?.setVideoSize(0, 0)
        val image = mSurfaceImage ?: return
        setSurfaceImageParent(this)
        image.scaleType = ImageView.ScaleType.CENTER_INSIDE
        image.setImageResource(2131231248)
        showSurfaceImage()
    }

    /**
     * With an image, it hides progress, enables a disabled record button once (focusable in
     * fullScreen), and removes the PTZ overlay message. Without one, it only refreshes the
     * recording controls' visibility.
     */
    fun updateSurfaceState(view: View, hasImage: Boolean) {
        if (hasImage) {
            hideProgress()
        }
        mRecordControls?.let {
            if (hasImage) {
                val btnRecord = it.recordButton
                if (btnRecord != null && !btnRecord.isEnabled) {
                    it.setRecordEnabled(true)
                    if (AppSettings.getInstance(it.context).fullScreen) {
                        btnRecord.isFocusable = true
                    }
                    it.updateUi()
                }
            } else {
                it.updateVisibility()
            }
        }
        if (hasImage) {
            // The overlay frame is detached and nulled, so the next showMessage builds a fresh
            // one.
            mPtzOverlay?.let { overlay ->
                overlay.frame?.let { frame ->
                    frame.visibility = GONE
                    frame.clearAnimation()
                    overlay.container.removeView(frame)
                    overlay.frame = null
                }
            }
        }
    }

    /** Decoded video is on the surface: the snapshot placeholder and any message give way to it. */
    fun showSurfaceVideo() {
        // This does not set mSurfaceShowingVideo.
        mSurfaceImage?.visibility = GONE
        mSurfaceMessage?.visibility = GONE
        updateSurfaceState(mSurfaceView!!, true)
    }

    /**
     * A no-op in bitmap mode, where no message view exists.
     */
    fun showSurfaceMessage(text: String?) {
        val message = mSurfaceMessage ?: return
        mSurfaceShowingVideo = false
        mSurfaceImage?.visibility = GONE
        message.text = text
        message.visibility = VISIBLE
        updateSurfaceState(mSurfaceView!!, false)
    }

    /**
     * The arguments are stored before the mRootView check, so a call made before setup still takes
     * effect when attach or bind replays it.
     */
    fun setButtonsOffset(yOffset: Int, set: Boolean) {
        mButtonsOffsetActive = set
        mButtonsOffset = yOffset
        mButtonsOffsetPending = true

        val view = mRootView ?: return

        // Offset items above timestamp
        var buttonLayout: View? = view.findViewById(R.id.buttonsLayout)
        // buttonsLayout may sit outside the root view, so the helper's buttons root is searched
        // next.
        if (buttonLayout == null) {
            buttonLayout = LayoutUtils.getButtonsRoot(view).findViewById(R.id.buttonsLayout)
        }
        CoreUtils.assertNotNull(buttonLayout, null)

        val layoutParams = buttonLayout!!.layoutParams as ViewGroup.MarginLayoutParams
        val orig = if (mButtonsYOffset == -1) {
            layoutParams.topMargin.also { mButtonsYOffset = it }
        } else {
            mButtonsYOffset
        }
        val updated = if (set) orig + yOffset else orig

        layoutParams.setMargins(layoutParams.leftMargin, updated,
            layoutParams.rightMargin, layoutParams.bottomMargin)
        buttonLayout.layoutParams = layoutParams

        // Unlike buttonsLayout, the info layout is first searched inside this tile, then under the
        // info root; it is optional.
        var infoLayout: View? = findViewById(R.id.infoLayout)
        if (infoLayout == null) {
            infoLayout = LayoutUtils.getInfoRoot(view).findViewById(R.id.infoLayout)
        }
        if (infoLayout != null) {
            val alp = infoLayout.layoutParams as ViewGroup.MarginLayoutParams
            val origInfo = if (mInfoYOffset == -1) {
                alp.topMargin.also { mInfoYOffset = it }
            } else {
                mInfoYOffset
            }
            val updatedInfo = if (set) origInfo + yOffset else origInfo
            alp.setMargins(alp.leftMargin, updatedInfo,
                alp.rightMargin, alp.bottomMargin)
            infoLayout.layoutParams = alp
        }
    }

    /**
     * Toggles the on-image controls between an active and a dimmed state and moves the bottom bar
     * by yOffset. Like setButtonsOffset, it stores its arguments before needing the root view.
     */
    fun setBottomOffset(yOffset: Int, setOffset: Boolean) {
        mInfoOffsetActive = setOffset
        mInfoOffset = yOffset
        mInfoOffsetPending = true

        val rootView: View = mRootView ?: return
        // Switches the statistics views back to the top set before the other controls change.
        resetStatisticsViews(setOffset)

        val buttonsView = rootView.findViewById<View>(R.id.buttonsLayout)
        // Full screen in portrait lays the buttons out horizontally, hides the recording info and
        // uses 30dp level meters instead of 70dp.
        val fullscreenPortrait = (
            AppSettings.getInstance(context).fullScreen &&
                resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
            )

        buttonsView?.let {
            (it as LinearLayout).orientation =
                if (fullscreenPortrait) {
                    LinearLayout.HORIZONTAL
                } else {
                    LinearLayout.VERTICAL
                }
        }

        // Move up/down bottom icon items
        val bottomView: View? = rootView.findViewById(R.id.bottomLayout)
        // An assertion, since the margin change below requires bottomLayout.
        CoreUtils.assertNotNull(bottomView, null)
        val layoutParams = bottomView!!.layoutParams as ViewGroup.MarginLayoutParams
        val orig = if (mBottomMarginOffset == -1) {
            layoutParams.bottomMargin.also { mBottomMarginOffset = it }
        } else {
            mBottomMarginOffset
        }

        // Added to the captured original margin; for example, an original of 8 with yOffset 60
        // gives 68, and clearing gives 8.
        val translated = if (setOffset) orig + yOffset else orig
        layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
            layoutParams.rightMargin, translated)
        bottomView.layoutParams = layoutParams
        // Recording controls go fully opaque or invisible with the offset.
        mRecordControls?.let { rc ->
            findViewById<ViewGroup>(R.id.buttonsLayout)?.let { TransitionManager.endTransitions(it) }

            // Running transitions on buttonsLayout are ended before this, so the new transition
            // starts from settled values.
            rc.applyAlpha(if (setOffset) 1F else 0F)

            rc.recordingLayoutInfo.visibility =
                if (fullscreenPortrait) View.GONE
                else View.VISIBLE

            // The layout change is animated only for grids of 9 tiles or fewer.
            if (LayoutUtils.getGridSize(context) <= 9) {
                TransitionManager.beginDelayedTransition(
                    rootView as ViewGroup,
                    AutoTransition().setDuration(300L).addTarget(R.id.buttonsLayout)
                )
            }
        }
        // Send controls become visible only when sortByName is on, and the more button follows the
        // offset only when sending is enabled.
        mAudioControl.let {
            val ctx = it.context
            val targetA = if (setOffset) 1F else 0F
            val settings = AppSettings.getInstance(ctx)
            it.updateReceiveAlpha(targetA)
            it.updateSendAlpha(if (settings.sortByName) targetA else 0F)
            it.setMoreExpanded(settings.sortByName)
            if (it.sendEnabled) {
                it.moreButton.visibility = if (setOffset) VISIBLE else GONE
            }
            val levelSize = ActivityHelper.dpToPx(
                ctx,
                if (fullscreenPortrait) 30 else 70
            )
            it.receiveLevelView.layoutParams.width = levelSize
            it.sendVoiceLevelView.layoutParams.width = levelSize
        }
        // The motion indicator accepts input only while the offset is on; otherwise it is dimmed
        // to half alpha.
        mMotionIndicator?.let {
            it.interactive = setOffset
            val alpha = if (setOffset) 1F else 0.5F
            it.indicatorView?.alpha = alpha
        }
        mPtzControl?.let {
            val alpha = if (setOffset) 1F else 0.5F
            (it.label as TextView?)?.alpha = alpha
        }
    }

    /**
     * Always points the current statistics views to the top set and hides the bottom set. For a
     * single-tile grid it also ends running transitions on rootLayout.
     */
    fun resetStatisticsViews(set: Boolean) {
        if (!set && mStatsLayoutBottom != null) {
            val debug = CoreSettings.DEBUG
        }

        mStatsLayoutBottom?.let {
            it.visibility = GONE
        }
        mStatsLayout = mStatsLayoutTop
        mStatsTextBig = mStatsText
        mStatsTextSmall = mStatsText2
        mStatsEncryptedIcon = mStatsEncryptedTop

        if (LayoutUtils.getGridSize(context) == 1) {
            mRootView!!.rootView.findViewById<ViewGroup>(R.id.rootLayout)?.let { TransitionManager.endTransitions(it) }
        }
    }

    /**
     * Swaps between a red and a black rounded background, doing nothing before setup.
     */
    fun setStatisticsHighlight(highlight: Boolean) {
        mStatsLayout?.let {
            it.background = context.getDrawable(
                if (highlight) R.drawable.shape_red_rounded_corners
                else R.drawable.shape_black_rounded_corners
            )
        }
    }

    /**
     * Returns 0 when no camera source is bound.
     */
    fun getCameraId(): Int {
        return if (mCameraSrc != null) {
            mCameraSettings!!.cameraId
        } else {
            0
        }
    }

    /**
     * Connects the tile to the views around it; setCameraSource and onAttachedToWindow call it.
     * Single-camera tiles use their great-grandparent as root, which must exist by then. The
     * statistics views, audio views and bottomLayout are required and asserted.
     */
    fun setupStatisticsViews() {
        val rootView: View = if (mSingleCameraSurface) {
            parent.parent.parent as View
        } else {
            this
        }
        mRootView = rootView
        val statsContainer = rootView.findViewById<View>(R.id.layoutStatistics)
        CoreUtils.assertNotNull(statsContainer, null)
        mStatsLayoutTop = statsContainer
        mStatsText = statsContainer.findViewById(R.id.textView)
        CoreUtils.assertNotNull(mStatsText, null)
        mStatsText2 = statsContainer.findViewById(R.id.textView2)
        CoreUtils.assertNotNull(mStatsText2, null)
        mStatsEncryptedTop = statsContainer.findViewById(R.id.imageEncrypted)

        val statsBottom = rootView.findViewById<View>(R.id.layoutStatisticsBottom)
        mStatsLayoutBottom = statsBottom
        if (statsBottom != null) {
            statsBottom.findViewById<TextView>(R.id.textView)
            statsBottom.findViewById<TextView>(R.id.textView2)
            statsBottom.findViewById<ImageView>(R.id.imageEncrypted)
        }

        // Selects the top statistics set and clears any highlight left from the previous camera.
        resetStatisticsViews(true)
        mStatisticsHighlighted = false
        setStatisticsHighlight(false)
        val context = context

        // Enable statistics relating to PTZ
        if (hasCapability(512) && mBottomBarControl == null) {
            // The PTZ bar is created once and reused on later setups.
            mBottomBarControl = PtzPanel(context, rootView)
        } else if (!hasCapability(512)) {
            // Without capability 512, any visible panel of an existing bar is hidden before its
            // panels are collapsed.
            mBottomBarControl?.let { bar ->
                bar.panTiltView?.let { pt ->
                    if (pt.visibility == VISIBLE) {
                        pt.visibility = GONE
                    }
                }

                bar.controlView?.let { ctrl ->
                    if (ctrl.visibility == VISIBLE) {
                        ctrl.visibility = GONE
                    }
                }

                bar.customView?.let { custom ->
                    if (custom.visibility == VISIBLE) {
                        custom.visibility = GONE
                    }
                }

                bar.audioGraph?.let { graph ->
                    if (graph.visibility == VISIBLE) {
                        graph.visibility = GONE
                    }
                }
                bar.hidePanels(PanelRunnable(bar, 1.toByte()))
            }
        }

        val isLarge = ActivityHelper.isTablet(context) || ActivityHelper.isLargeScreen(context)
        // Sizing factor shared by the audio chart, recording controls, motion indicator, overlay
        // and lock icon. It is 1 in fullScreen, 0.7 on tablets or large screens, and 0.6
        // otherwise.
        val largeScale = when {
            AppSettings.getInstance(context).fullScreen -> 1f
            isLarge -> 0.7f
            else -> 0.6f
        }

        // Audio panel
        val audio = mAudioControl
        // The panel is rebound to this root on every setup, so its buttons belong to the current
        // camera's views.
        audio.ownerView = rootView
        audio.uiHandler = mainHandler
        val audioContext = audio.context
        audio.audioAccess = CameraLedManager(audioContext)
        audio.chartScale = largeScale
        val audioSettings = AppSettings.getInstance(audioContext)
        val foundReceiveButton: ImageButton? = rootView.findViewById(R.id.audio_receiving)
        // The receive button may be outside the root view, so the buttons root is searched too.
        val receiveButton: ImageButton? = foundReceiveButton
            ?: LayoutUtils.getButtonsRoot(rootView).findViewById(R.id.audio_receiving)
        CoreUtils.assertNotNull(receiveButton, null)
        receiveButton!!
        audio.receiveButton = receiveButton
        receiveButton.setOnLongClickListener(AudioLongClickListener(audio, 0.toByte()))
        receiveButton.setOnClickListener(AudioClickListener(audio, 2.toByte()))
        val receiveProgress = rootView.findViewById<View>(R.id.audio_receive_progress)!!
        audio.receiveProgress = receiveProgress as ProgressBar
        CoreUtils.assertNotNull(audio.receiveProgress, null)
        val receiveLevel = rootView.findViewById<View>(R.id.audio_receive_level)!!
        audio.receiveLevelView = receiveLevel as AudioLevel
        CoreUtils.assertNotNull(audio.receiveLevelView, null)
        // An unresolved accent color becomes 0.
        val accent = ThemeUtils.getColor(audioContext, R.attr.colorAccent)
        audio.receiveLevelView.setColor(accent ?: 0)
        // Any scale below 1 uses mini buttons and a 0.7-alpha receive control.
        val compact = largeScale < 1f
        audio.useMiniButtons = compact
        if (compact) {
            audio.updateReceiveAlpha(0.7f)
        }
        val sendVoiceLayout = rootView.findViewById<View>(R.id.audioSendVoiceLayout)
        val sendVoice = sendVoiceLayout.findViewById<View>(R.id.audio_send_voice)!!
        audio.sendVoiceButton = sendVoice as ImageButton
        CoreUtils.assertNotNull(audio.sendVoiceButton, null)
        if (audioSettings.pushToTalkEnabled) {
            // With push-to-talk, sending is a touch-and-hold; otherwise a click handler is used.
            audio.sendVoiceButton.setOnTouchListener(PushToTalkTouchListener(audio, 1.toByte()))
        } else {
            audio.sendVoiceButton.setOnClickListener(AudioClickListener(audio, 3.toByte()))
        }
        val sendVoiceLevel = sendVoiceLayout.findViewById<View>(R.id.audio_send_voice_level)!!
        audio.sendVoiceLevelView = sendVoiceLevel as AudioLevel
        CoreUtils.assertNotNull(audio.sendVoiceLevelView, null)
        audio.sendVoiceLevelView.setColor(Color.RED)
        val sendVoiceProgress = sendVoiceLayout.findViewById<View>(R.id.audio_send_voice_progress)!!
        audio.sendVoiceProgress = sendVoiceProgress as ProgressBar
        CoreUtils.assertNotNull(audio.sendVoiceProgress, null)
        val sendMusicLayout = rootView.findViewById<View>(R.id.audioSendMusicLayout)
        val sendMusic = sendMusicLayout.findViewById<View>(R.id.audio_send_music)!!
        audio.sendMusicButton = sendMusic as ImageButton
        CoreUtils.assertNotNull(audio.sendMusicButton, null)
        audio.sendMusicButton.setOnClickListener(AudioClickListener(audio, 0.toByte()))
        val sendMusicProgress = sendMusicLayout.findViewById<View>(R.id.audio_send_music_progress)!!
        audio.sendMusicProgress = sendMusicProgress as ProgressBar
        CoreUtils.assertNotNull(audio.sendMusicProgress, null)
        val sendMusicTime = sendMusicLayout.findViewById<View>(R.id.audio_send_music_time)!!
        audio.sendMusicTimeView = sendMusicTime as TextView
        CoreUtils.assertNotNull(audio.sendMusicTimeView, null)
        val more = rootView.findViewById<View>(R.id.audio_more)!!
        audio.moreButton = more as ImageButton
        CoreUtils.assertNotNull(audio.moreButton, null)
        audio.moreButton.setOnClickListener(AudioClickListener(audio, 1.toByte()))
        // The initial send alpha is 0 when sortByName is on and 1 otherwise; setBottomOffset later
        // recomputes it.
        audio.updateSendAlpha(if (audioSettings.sortByName) 0f else 1f)
        audio.setMoreExpanded(audioSettings.sortByName)
        // On TV in a grid, the receive button cannot take focus.
        if (AppComponents.get(audioContext).isTv && !AppSettings.getInstance(audioContext).fullScreen) {
            receiveButton.isFocusable = false
            receiveButton.isFocusableInTouchMode = false
        }

        // Recording controls are built once with the sizing factor; later setups only refresh
        // their visibility.
        if (hasCapability(256)) {
            val rc = mRecordControls
            if (rc == null) {
                mRecordControls = RecordingControls(
                    context,
                    rootView,
                    mCameraSettings,
                    largeScale
                )
            } else {
                rc.updateVisibility()
            }
        }

        // The motion indicator is created once. When the camera has flipImage set, it starts in
        // the disabled look; otherwise it gets a warning background. A reused indicator is hidden.
        val indicator = mMotionIndicator
        if (indicator == null) {
            val created = MotionIndicator(context, rootView, !hasCapability(8), largeScale, ForwardingCallback(this, 0.toByte()))
            mMotionIndicator = created
            val camera = mCameraSettings
            if (camera != null) {
                if (camera.flipImage) {
                    created.showDisabled()
                } else {
                    created.prepare()
                    created.indicatorView!!.setBackgroundResource(R.drawable.bg_panel_warning)
                }
            }
        } else {
            indicator.indicatorView?.let {
                it.visibility = GONE
                indicator.hide(true)
            }
        }
        overlayVisible = false

        if (mPtzOverlay == null) {
            mPtzOverlay = MessageOverlay(context, this, largeScale)
        }

        // The popup is created once; on later setups its label is hidden.
        val ptz = mPtzControl
        if (ptz == null) {
            mPtzControl = ViewPopup(rootView)
        } else {
            (ptz.label as TextView?)?.visibility = GONE
        }

        // The lock icon's width is scaled by the sizing factor; for example, an intrinsic width of
        // 48 at 0.6 gives 28.
        if (largeScale < 1) {
            val lockIcon = rootView.context.getDrawable(R.drawable.lock)
            CoreUtils.assertNotNull(lockIcon, null)
            // Adjust lock icon width
            mStatsEncryptedIcon?.let { lockView ->
                val lockParams = lockView.layoutParams
                lockParams.width = (lockIcon!!.intrinsicWidth * largeScale).toInt()
                lockView.layoutParams = lockParams
            }
        }

        val cameraSettings = mCameraSettings
        // Any earlier grid with the custom id is removed first, so the tile holds at most one.
        if (hasCapability(4) && cameraSettings != null) {
            this.findViewById<View>(android.R.id.custom)?.let { removeView(it) }
            val grid = RecordingGridView(context, cameraSettings)
            this.addView(grid)
            grid.id = android.R.id.custom
            grid.layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        } else {
            this.findViewById<View>(android.R.id.custom)?.let {
                removeView(it)
            }
        }

        // The bottom bar receives the three action listeners and a click listener for this tile,
        // and its PTZ controller is reset to zero values before asynchronous PTZ info arrives.
        mBottomBarControl?.let { controls ->
            val camera = mCameraSrc
            val liveListener = mOnLiveStateListener
            val clickListener = ImageLayoutClickListener(this, 0.toByte())
            val recordListener = mOnRecordListener
            val audioListener = mOnAudioListener
            controls.pendingRequest = liveListener
            controls.selectionState = recordListener
            controls.pendingAction = clickListener
            controls.presetSlot = audioListener
            if (camera != null) {
                val ptzController = controls.ptzControls
                val callback = PanelRunnable(controls, 16.toByte())
                ptzController.camera = camera
                ptzController.cameraCapabilities = 0
                ptzController.lastPresetId = 0
                ptzController.clickListener = liveListener
                ptzController.callback = callback
                ptzController.zoomValue = 0
                ptzController.activeButtonId = 0
                val info = camera.getPtzInfo()
                // The success and failure callbacks share one panel runnable; they differ only in
                // kind.
                info.addOnSuccessListener(PtzDataCallback(ptzController, callback, 0.toByte()))
                info.addOnFailureListener(PtzDataCallback(ptzController, callback, 1.toByte()))
            }
            controls.setupPanels()
            val panelRoot = controls.rootView.findViewById<View>(R.id.bottombar)
            panelRoot?.let { root ->
                val scroll = root.findViewById<HorizontalScrollView>(R.id.scrollView)
                // The previous layout listener is removed first, so repeated setups do not stack
                // listeners on the scroll view.
                mBottomBarScrollListener?.let { mBottomBarScroll?.removeOnLayoutChangeListener(it) }
                val scrollListener = BottomBarScrollListener(controls, scroll)
                mBottomBarScroll = scroll
                mBottomBarScrollListener = scrollListener
                scroll.addOnLayoutChangeListener(scrollListener)

                val iconGraph = root.findViewById<ImageView>(R.id.btn_graph)
                val debug = CoreSettings.DEBUG
                iconGraph.visibility = View.VISIBLE
                iconGraph.setOnClickListener(VisibilityClickListener(controls, 0.toByte()))
                controls.panTiltIcon = iconGraph

                val iconPtz = root.findViewById<ImageView>(R.id.btn_pan_tilt)
                iconPtz.visibility = View.VISIBLE
                iconPtz.setOnClickListener(VisibilityClickListener(controls, 1.toByte()))
                controls.controlIcon = iconPtz

                val iconCustom = root.findViewById<ImageView>(R.id.btn_controls)
                iconCustom.visibility = View.VISIBLE
                iconCustom.setOnClickListener(VisibilityClickListener(controls, 2.toByte()))
                controls.customIcon = iconCustom

                val iconAudio = root.findViewById<ImageView>(R.id.btn_admin)
                iconAudio.visibility = View.VISIBLE
                iconAudio.setOnClickListener(VisibilityClickListener(controls, 3.toByte()))
                controls.audioIcon = iconAudio

                val iconRecording = root.findViewById<View>(R.id.btn_playback)
                iconRecording.visibility = View.VISIBLE
                iconRecording.setOnClickListener(VisibilityClickListener(controls, 4.toByte()))

                val iconInfo = root.findViewById<View>(R.id.btn_info)
                iconInfo.visibility = View.VISIBLE
                iconInfo.setOnClickListener(VisibilityClickListener(controls, 5.toByte()))

                val prefs = AppSettings.getInstance(controls.context)
                // The saved panel (selectedCamera, set by PtzPanel) picks which bottom panel starts
                // selected. Values outside 0 to 3 leave none selected.
                when (prefs.selectedCamera) {
                    // Each case opens one panel and tints the matching icon as selected.
                    0 -> {
                        controls.showAudioGraph(false)
                        controls.tintPanTiltIcon(PtzState.StateSelected)
                    }
                    1 -> {
                        controls.showPanTilt(false)
                        controls.tintControlIcon(PtzState.StateSelected)
                    }
                    2 -> {
                        controls.showControl(false)
                        controls.tintCustomIcon(PtzState.StateSelected)
                    }
                    3 -> {
                        controls.showCustom(false)
                        controls.tintAudioIcon(PtzState.StateSelected)
                    }
                }
            }
        }

        // The recording controls are rebound to the current settings. Their pending updater is
        // cancelled and lastUpdated is stamped with the current time.
        mRecordControls?.let {
            it.settings = mCameraSettings
            it.handler.removeCallbacks(it.updater)
            it.settings?.let { s -> s.lastUpdated = System.currentTimeMillis() }
            it.updateVisibility()
        }

        // Audio state
        val hasIn = hasCapability(128)
        // Receiving needs bit 128 and sending needs bit 64.
        val hasOut = hasCapability(64)
        val camera = mCameraSettings
        // Callbacks already queued for the previous camera are removed before rebinding.
        audio.mainHandler.removeCallbacks(audio.receiveLevelRunnable)
        audio.uiHandler.removeCallbacks(audio.updateReceiveRunnable)
        audio.uiHandler.removeCallbacks(audio.updateStatusRunnable)
        audio.uiHandler.removeCallbacks(audio.receiveStateRunnable)
        audio.cameraSettings = camera
        // The tile's camera serves the panel's audio: receive through audioCommand, voice/music
        // sending through its connection (mediaProcessor). Level alarms are not used in a tile.
        val audioSource = mCameraSrc as? CameraEntry
        // Only a CameraEntry source provides audio; any other source leaves both references null.
        audio.audioCommand = audioSource
        audio.mediaProcessor = audioSource?.cameraImpl
        audio.audioListener = NoOpPlayerListener()
        audio.receiveEnabled = hasIn
        audio.sendEnabled = hasOut
        // Receiving starts as connecting when useHttps is set, ready otherwise, or off without the
        // capability. Sending follows the same pattern with useSrtp.
        if (hasIn) {
            if (camera != null && camera.useHttps) {
                audio.setReceiveState(AudioState.AUDIO_STATE_CONNECTING)
            } else {
                audio.setReceiveState(AudioState.AUDIO_STATE_ON_READY)
            }
        } else {
            audio.setReceiveState(AudioState.AUDIO_STATE_OFF)
        }
        if (hasOut) {
            if (camera != null && camera.useSrtp) {
                audio.setSendState(AudioState.AUDIO_STATE_CONNECTING)
            } else {
                audio.setSendState(AudioState.AUDIO_STATE_ON_READY)
            }
        } else {
            audio.setSendState(AudioState.AUDIO_STATE_OFF)
        }
        audio.createGraph()

        // Start audio automatically
        if (camera != null) {
            // With useHttps, playback is requested immediately. With useNtp and a ready receiver,
            // the panel moves to operating, zeroes its level and requests playback, then onReset.
            if (camera.useHttps) {
                val command = audio.audioCommand!!
                val listener = audio.audioListener!!
                command.getCameraImplChecked().onPlaybackRequested(audio, listener)
            } else if (camera.useNtp && audio.receiveState == AudioState.AUDIO_STATE_ON_READY) {
                audio.setReceiveState(AudioState.AUDIO_STATE_ON_OPERATING)
                audio.receiveLevelView.setAudioLevel(0.toShort())
                val command = audio.audioCommand!!
                val listener = audio.audioListener!!
                command.getCameraImplChecked().onPlaybackRequested(audio, listener)
                command.getCameraImplChecked().onReset()
            }
        }

        // onMusicStopped runs on every setup to clear any music-sending state.
        audio.onMusicStopped()

        // Any leftover overlay message from the previous camera is removed here.
        mPtzOverlay?.let { overlay ->
            overlay.frame?.let {
                it.visibility = GONE
                it.clearAnimation()
                overlay.container.removeView(it)
                overlay.frame = null
            }
        }

        val context2 = getContext()
        // On a TV grid, the tile gets a focus background sized by the grid, with the small variant
        // above 9 tiles.
        if (AppComponents.get(context2).isTv && !AppSettings.getInstance(context2).fullScreen) {
            if (LayoutUtils.getGridSize(context2) > 9) {
                setBackgroundResource(R.drawable.image_focused_small)
            } else {
                setBackgroundResource(R.drawable.image_focused_normal)
            }
        }
        // Capability 1 hides both statistics sets regardless of the steps above.
        if (hasCapability(1)) {
            statsContainer.visibility = GONE
            statsBottom?.visibility = GONE
            mRecordControls?.updateVisibility()
        }
    }

    /**
     * Handles motion only with capability 2 or 128 and bound settings. In bitmap mode with alarms
     * enabled, a reported rectangle pans the view to it. The indicator is updated when the state
     * changes or an overlay is still missing.
     */
    fun setMotionDetected(detected: Boolean, rect: Rect?) {
        val settings = mCameraSettings
        if ((hasCapability(2) || hasCapability(128)) && settings != null) {
            val indicator = mMotionIndicator
            val changed = motionDetected != detected
            val needsOverlay = detected && indicator != null && indicator.motionOverlay == null
            motionDetected = detected
            val image = mImageView
            if (image != null && detected && rect != null && settings.alarmEnabled) {
                val hideTask = image.hideControlsRunnable
                val now = System.currentTimeMillis()
                // Auto-pan runs at most once per 470ms, and each run pushes the hide of on-image
                // controls back to 5 seconds.
                if (now - image.lastPanTime >= 470L) {
                    image.mHandler.removeCallbacks(hideTask)
                    image.mHandler.postDelayed(hideTask, 5000L)
                    image.lastPanTime = now
                    val imageRect: RectF = image.imageRect
                    val bitmap = image.displayedBitmap.bitmap
                    // Maps the rectangle's center onto the displayed image. For example, centerX
                    // 1440 in a 1920-wide bitmap gives a ratio of 0.75. With an image rect 1000
                    // wide at left 0, that yields 750, and with a 1000-wide view the pan dx is 500
                    // − 750 = −250.
                    val ratioX = rect.centerX().toFloat() / (bitmap?.width ?: 0)
                    val scaledX = (imageRect.width() * ratioX).toInt()
                    val ratioY = rect.centerY().toFloat() / image.displayedBitmap.getDisplayHeight()
                    val scaledY = (imageRect.height() * ratioY).toInt()
                    val centerX = image.width / 2.0f
                    val centerY = image.height / 2.0f
                    val focusX = scaledX.toFloat()
                    val dx = centerX - (imageRect.left + focusX)
                    val focusY = scaledY.toFloat()
                    val dy = centerY - (imageRect.top + focusY)
                    // A zero-size rectangle never pans. A zoomed view pans over 440ms; otherwise
                    // it zooms to 2× at the focus in 300ms and pans over 100ms.
                    if (rect.width() > 0 && rect.height() > 0) {
                        if (image.isZoomed()) {
                            image.animateZoomPan(dx, dy, 440)
                        } else {
                            image.animateZoom(2.0f, focusX, focusY, 300)
                            image.animateZoomPan(dx, dy, 100)
                        }
                    }
                }
            }
            // With flipImage set, the indicator shows the disabled look whether motion starts or
            // stops.
            if ((changed || needsOverlay) && indicator != null) {
                val alertsDisabled = settings.flipImage
                if (detected) {
                    if (alertsDisabled) {
                        indicator.showDisabled()
                        return
                    }
                    val now = System.currentTimeMillis()
                    val showBadge = !((!settings.hasAudio || 0L <= now)
                            && (!settings.hasPtz || 0L <= now)
                            && (!settings.hasTemperature || 0L <= now)
                            && (!settings.hasMotion || 0L <= now))
                    // The preference is in seconds; for example, 10 gives a 10,000ms timeout,
                    // restarted on every detection.
                    val timeout = AppSettings.getInstance(context).motionIndicatorTimeout * 1000L
                    val timeoutTask = indicator.timeoutTask
                    val indicatorContext = indicator.context
                    indicator.prepare()
                    indicator.lastMotionTime = System.currentTimeMillis()
                    val handler = indicator.handler
                    handler.removeCallbacks(indicator.blinkTask)
                    // The looping motion overlay is added once and stays until the indicator
                    // removes it.
                    if (indicator.motionOverlay == null) {
                        val overlay = MotionOverlayView(indicatorContext)
                        indicator.motionOverlay = overlay
                        (indicator.rootView as ViewGroup).addView(overlay)
                        overlay.layoutParams = RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
                        overlay.startAnimation(AnimationUtils.loadAnimation(indicatorContext, R.anim.motion_loop))
                    }
                    handler.removeCallbacks(timeoutTask)
                    handler.postDelayed(timeoutTask, timeout)
                    val badge = indicator.alertBadge!!
                    badge.visibility = if (showBadge) VISIBLE else GONE
                    val indicatorView = indicator.indicatorView!!
                    indicatorView.setBackgroundResource(R.drawable.anim_motion_detected)
                    indicator.indicatorView?.alpha = 1.0f
                    // Requires the indicator background to be an AnimationDrawable, as set from
                    // the motion drawable just above.
                    val background = indicatorView.background!!
                    val animation = background as AnimationDrawable
                    indicator.animation = animation
                    animation.start()
                    return
                }
                if (alertsDisabled) {
                    indicator.showDisabled()
                    return
                }
                // When motion stops, the indicator is hidden; the true and false arguments of hide
                // are used by different callers.
                indicator.hide(false)
            }
        }
    }

    /**
     * Binds a camera source, or none when hg is null. It holds the same lock as the other
     * surface-session writers, resets zoom, progress, scaling and offsets, and runs the full setup
     * only while attached. Otherwise mHasUnappliedData defers the setup to onAttachedToWindow.
     */
    @Synchronized
    fun setCameraSource(
        hg: CameraWrapper?,
        s1: CameraActionListener?, t1: CameraActionListener?, u1: CameraActionListener?,
        apply: Boolean, mode: Int
    ) {
        mHasUnappliedData = true
        mRecordingIndicatorVisible = false
        // Pending fades are cancelled and their listener cleared, so an old fade-out cannot affect
        // the indicator for the new camera.
        mRecordingIndicator?.let { progress ->
            progress.animate().cancel()
            progress.animate().setListener(null)
            progress.alpha = 1f
            progress.visibility = GONE
        }
        val s = surfaceSession
        val pending = hg?.getCameraSettings()
        s.sessionSettings = pending
        s.generation += 1L
        // Unlike setSurfaceCamera, a null source also clears the active session.
        if (pending == null || pending !== s.activeSettings) {
            s.activeSession = null
            s.activeSettings = null
        }
        mSurfaceView?.let {
            it.resetStream()
            mSurfaceShowingVideo = false
        }
        mCameraSrc = hg
        val settings = hg?.getCameraSettings()
        mCameraSettings = settings
        mZoomLayout?.let { zoom ->
            cancelZoomAnimation()
            // Zoom returns to 1 without animation, and one-finger panning is turned off until
            // enabled again.
            zoom.engine.zoomTo(1.0f, false)
            zoom.setOneFingerScrollEnabled(false)
            mZoomEnabled = false
        }
        if (mSurfaceView != null) {
            if (hg != null) {
                showCachedSnapshot()
            } else {
                // With no source, the placeholder is shown empty in this layout.
                mSurfaceImage?.let { image ->
                    mSurfaceShowingVideo = false
                    mSurfaceMessage?.visibility = GONE
                    setSurfaceImageParent(this)
                    image.setImageDrawable(null)
                    image.visibility = VISIBLE
                }
            }
        }
        mImageView?.let {
            it.cameraId = settings?.cameraId ?: 0
            it.setAspectRatio(settings?.zoomLevel ?: 0f)
        }
        val app = AppSettings.getInstance(context)
        mSurfaceView?.let {
            // The settings' sensorWidth is read as a rotation. Positive values rotate, −1 mirrors
            // horizontally and −2 mirrors vertically. The settings' zoomLevel is read as the
            // aspect ratio.
            val rotation: Short = settings?.sensorWidth ?: 0
            it.videoRotation = if (rotation > 0) rotation.toInt() else 0
            it.scaleX = if (rotation.toInt() == -1) -1F else 1F
            it.scaleY = if (rotation.toInt() == -2) -1F else 1F
            it.aspectRatio = settings?.zoomLevel ?: 0f
            // The surface stretches unless a bit of 1536 is set or soundAlarm is on.
            it.stretch = !hasCapability(1536) && !app.soundAlarm
            it.requestLayout()
        }
        mImageView?.antiAliasing = app.flipHorizontal
        val imageView = mImageView
        if (hg != null && imageView != null) {
            // Scale type for the bitmap view: FIT_XY under the same condition as the surface
            // stretch, FIT_CENTER outside fullScreen when no positive zoomLevel is set, and MATRIX
            // otherwise.
            if (!hasCapability(1536) && !app.soundAlarm) {
                imageView.scaleType = ImageView.ScaleType.FIT_XY
            } else if (!app.fullScreen && (settings == null || !(settings.zoomLevel > 0f))) {
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
            } else {
                imageView.scaleType = ImageView.ScaleType.MATRIX
            }
        }
        val activity = context
        // In mode 1, with fullScreen on and apply false, the image is lifted by 6% of the display
        // height; for example, 1920 gives 115. Any other call zeroes both offsets.
        if (mode == 1 && app.fullScreen && !apply) {
            val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val displayHeight = windowManager.defaultDisplay.height.toDouble()
            val debug = CoreSettings.DEBUG
            val offset = (displayHeight * 0.06).toInt()
            imageView?.let {
                it.mOffsetX = 0
                it.mOffsetY = -offset
            }
        } else {
            imageView?.let {
                it.mOffsetX = 0
                it.mOffsetY = 0
            }
        }
        mOnLiveStateListener = s1
        mOnRecordListener = t1
        mOnAudioListener = u1
        // When attached, setup runs and the offsets are replayed now; otherwise onAttachedToWindow
        // does this later.
        if (mAttached) {
            setupStatisticsViews()
            if (mButtonsOffsetPending) {
                setButtonsOffset(mButtonsOffset, mButtonsOffsetActive)
            }
            if (mInfoOffsetPending) {
                setBottomOffset(mInfoOffset, mInfoOffsetActive)
            }
        }
    }

    /**
     * Handles the indicator only with capability 2 or 128, and acts only when the requested
     * visibility changes.
     */
    fun setMotionVisible(visible: Boolean) {
        if (hasCapability(2) || hasCapability(128)) {
            val changed = overlayVisible != visible
            overlayVisible = visible

            val indicator = mMotionIndicator
            if (changed && indicator != null) {
                if (visible) {
                    indicator.prepare()
                    indicator.indicatorView?.visibility = VISIBLE
                    if (indicator.badgeEnabled) {
                        // Shows the badge when it is enabled; the return here leaves the whole
                        // method.
                        indicator.badgeView?.let { f ->
                            f.visibility = VISIBLE
                            return
                        }
                    }
                } else {
                    indicator.indicatorView?.let {
                        it.visibility = GONE
                        indicator.hide(true)
                    }
                }
            }
        }
    }

    companion object {
        // Read by Java callers into locals they never use; the code says no value, so 0.
        const val DEFAULT_ZERO = 0
        const val DEFAULT_MODE = 0
        const val STATE = 0
    }
}
