package unnamed

import android.graphics.Matrix
import com.otaliastudios.zoom.ZoomEngine
import com.otaliastudios.zoom.ZoomLayout
import com.selsavo.ui.widget.ImageLayout

/**
 * Follows a camera tile's surface zoom: one-finger panning is on only while the video is zoomed
 * in (ImageLayout.mZoomEnabled; setCameraSource turns it off for a new camera).
 */
class ZoomStateListener(private val layout: ImageLayout, private val zoom: ZoomLayout) : ZoomEngine.Listener {
    override fun onUpdate(engine: ZoomEngine, matrix: Matrix) {
        val zoomed = engine.zoom > 1.0f
        if (zoomed != layout.mZoomEnabled) {
            layout.mZoomEnabled = zoomed
            zoom.setOneFingerScrollEnabled(zoomed)
        }
    }

    override fun onIdle(engine: ZoomEngine) {
    }
}
