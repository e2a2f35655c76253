/*
 * Hosts playback: it inflates a layout with a video frame, a shutter and a control view, and
 * places a zoomable texture surface at the bottom of the frame. Keys go to the control view first,
 * and then to show/hide and zoom shortcuts. Touch and generic motion events are shifted into the
 * surface's coordinates and handed to its zoom handling. setPlayer moves the shared surface from
 * the old player to the new one, shows the shutter when there is no selected video track, and
 * forwards the player to the control view while useController is true.
 */
package com.dalralix.dvr.exoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import com.dalralix.dvr.R
import unnamed.ClickDispatcher2
import unnamed.NavigationHandler
import unnamed.VideoSurfaceListener
import unnamed.VisibilityListener

class AdvancedExoPlayerView(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    /**
     * The player currently bound to videoSurfaceView, or null; setPlayer compares against it, and
     * setUseController reads it when the controller is turned back on.
     */
    private var player: ExoPlayer? = null
    @JvmField var useController = true

    @JvmField val controlView: AdvancedPlaybackControlView
    val shutter: View
    val videoSurfaceView: AdvancedTextureVideoView
    val videoFrame: AspectRatioFrameLayout

    init {
        LayoutInflater.from(context).inflate(R.layout.advanced_exo_player_view, this)
        videoFrame = findViewById(R.id.video_frame)
        videoFrame.clipChildren = false
        videoFrame.clipToPadding = false
        controlView = findViewById(R.id.control)
        if (!useController) {
            controlView.visibility = View.GONE
        }

        shutter = findViewById(R.id.shutter)
        // The surface is built in code and inserted at index 0 of videoFrame, so it sits beneath
        // any children the layout already put there. Zoom mode is enabled, so it sizes itself from
        // videoFrame.
        videoSurfaceView = AdvancedTextureVideoView(context).apply {
            setZoomView(true)
            setOnClickListener(ClickDispatcher2(this@AdvancedExoPlayerView, 0))
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        videoFrame.addView(videoSurfaceView, 0)
    }

    /**
     * Walks from the surface up to this view and subtracts each view's left/top offset. For
     * example, a surface at left 0 inside a frame at left 40 turns an event at x 100 into x 60.
     * Each ancestor is cast to View, so the surface must lie inside this view. The caller owns the
     * pooled copy and must recycle it.
     */
    private fun transformEventToSurface(event: MotionEvent): MotionEvent {
        val out = MotionEvent.obtain(event)
        var current: View = videoSurfaceView
        while (current != this) {
            out.offsetLocation((-current.left).toFloat(), (-current.top).toFloat())
            current = current.parent as View
        }
        return out
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (useController) {
            with(controlView) {
                // The controller gets the first chance at every key; only keys it does not consume
                // reach the shortcuts below.
                if (dispatchKeyEvent(event)) return true
                if (event.action == KeyEvent.ACTION_DOWN) {
                    when {
                        // DPAD_UP and DPAD_DOWN call the control view's show and hide animations,
                        // so they work even while the bar is gone.
                        event.keyCode == KeyEvent.KEYCODE_DPAD_UP -> {
                            refreshState()
                            return true
                        }
                        event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN -> {
                            updateLayout()
                            return true
                        }
                        else -> videoSurfaceView.let { surface ->
                            when {
                                // Zoom-out keys reset the surface to scale 1, and zoom-in keys
                                // animate it to a fixed 4.5 around its centre; pressing zoom-in
                                // again does not zoom further.
                                event.keyCode == KeyEvent.KEYCODE_MINUS ||
                                    event.keyCode == KeyEvent.KEYCODE_BUTTON_L1 ||
                                    event.keyCode == KeyEvent.KEYCODE_NUMPAD_SUBTRACT -> {
                                    surface.resetZoom()
                                    return true
                                }
                                event.keyCode == KeyEvent.KEYCODE_EQUALS ||
                                    event.keyCode == KeyEvent.KEYCODE_PLUS ||
                                    event.keyCode == KeyEvent.KEYCODE_BUTTON_R1 ||
                                    event.keyCode == KeyEvent.KEYCODE_NUMPAD_ADD -> {
                                    surface.zoomIn()
                                    return true
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
        // Key-ups, unmatched keys and every key when useController is false fall through to the
        // normal dispatch.
        return super.dispatchKeyEvent(event)
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // A mouse scroll changes the zoom at the pointer; other event types fall back to the
        // frame's default handling.
        val transformed = transformEventToSurface(event)
        val handled = videoSurfaceView.onZoomMotionEvent(transformed)
        transformed.recycle()
        return handled || super.onGenericMotionEvent(event)
    }

    /**
     * Returns true for every event, so this view keeps receiving the rest of each touch stream
     * after ACTION_DOWN, which the gesture and scale detectors need.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val transformed = transformEventToSurface(event)
        videoSurfaceView.handleTouch(transformed)
        transformed.recycle()
        return true
    }

    /**
     * With the controller enabled, any trackball event shows the bar and is consumed.
     */
    override fun onTrackballEvent(event: MotionEvent): Boolean = if (!useController) {
        false
    } else {
        controlView.refreshState()
        true
    }

    fun setControllerVisibilityListener(listener: VisibilityListener?) {
        controlView.setVisibilityListener(listener)
    }

    fun setFastForwardIncrementMs(fastForwardMs: Int) = controlView.setFastForwardIncrementMs(fastForwardMs)

    fun setNavigationHandler(handler: NavigationHandler?) = controlView.setNavigationHandler(handler)

    fun setPlayer(newPlayer: ExoPlayer?) {
        // Passing the player that is already bound does nothing, so it is not attached twice or
        // given a second listener.
        if (player != newPlayer) {
            player?.run {
                // The old player is unhooked from the shared surface before the new one is
                // attached, so two players never render into it.
                clearVideoSurface()
            }
            player = newPlayer

            shutter.run {
                if (newPlayer != null) {
                    newPlayer.run {
                        setVideoTextureView(videoSurfaceView)
                        addListener(VideoSurfaceListener(this@AdvancedExoPlayerView))
                    }

                    // Tracks are read right after binding, so the shutter is forced visible only
                    // if the player already has no selected video track at this moment. If it has
                    // one, the shutter is left as it is.
                    val currentPlayer = player
                    if (currentPlayer != null) {
                        var hasVideo = false
                        currentPlayer.run {
                            run out@{
                                currentTracks.groups.forEach {
                                    // 2 is the video track type
                                    if (it.type == 2 && it.isSelected) {
                                        hasVideo = true
                                        return@out
                                    }
                                }
                            }
                        }

                        // No selected video track: keep the shutter shown
                        if (!hasVideo) {
                            // Any running fade is cancelled first; otherwise it would overwrite
                            // the alpha set here.
                            animate().cancel()
                            this.alpha = 1f
                            this.visibility = View.VISIBLE
                        }
                    }
                } else {
                    animate().cancel()
                    this.alpha = 1f
                    this.visibility = View.VISIBLE
                }
            }

            // The control view gets the player only while it is in use; setUseController attaches
            // or detaches it later.
            if (useController) {
                controlView.setPlayer(newPlayer)
            }
        }
    }

    fun setRewindIncrementMs(rewindMs: Int) = controlView.setRewindIncrementMs(rewindMs)

    fun setUseController(newUseController: Boolean) {
        // Repeating the current value does nothing. Turning it on hands the control view the bound
        // player. Turning it off starts the hide animation, then clears its player.
        if (useController != newUseController) {
            useController = newUseController
            controlView.run {
                if (newUseController) {
                    setPlayer(this@AdvancedExoPlayerView.player)
                } else {
                    updateLayout()
                    setPlayer(null)
                }
            }
        }
    }
}
