/*
 * Lets a container pass its touch and generic motion events to a nested zoomable video view. Each
 * event is copied and shifted by the left/top offsets of every view from the video view up to this
 * container, then given to the video view's zoom handling and recycled. With no videoView set, the
 * default FrameLayout handling runs.
 */
package com.dalralix.dvr.exoplayer

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

class ZoomableVideoContainer(context: Context, attributeSet: AttributeSet?) : FrameLayout(context, attributeSet) {

    var videoView: AdvancedTextureVideoView? = null

    private fun transformEventToVideoView(event: MotionEvent): MotionEvent = MotionEvent.obtain(event).apply {
        var current: View? = videoView
        // The walk also stops at a null parent, so a video view outside this container is shifted
        // only by the ancestors it has.
        while (current != null && current != this@ZoomableVideoContainer) {
            offsetLocation((-current.left).toFloat(), (-current.top).toFloat())
            current = current.parent as View?
        }
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean = videoView?.let {
        val transformed = transformEventToVideoView(event)
        val handled = it.onZoomMotionEvent(transformed)
        transformed.recycle()
        handled || super.onGenericMotionEvent(event)
    } ?: super.onGenericMotionEvent(event)

    /**
     * Returns true for every touch while a videoView is set, so the whole gesture stream reaches
     * the detectors.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean = videoView?.let {
        val transformed = transformEventToVideoView(event)
        it.handleTouch(transformed)
        transformed.recycle()
        true
    } ?: super.onTouchEvent(event)
}
