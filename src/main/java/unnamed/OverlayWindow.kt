package unnamed

import android.view.ViewGroup
import android.view.WindowManager

/**
 * One floating camera window of OverlayService: the camera's log tag, the screen slot it takes (0..3), its window
 * layout params, the inflated floating_liveview container and the camera's live view controller.
 */
class OverlayWindow(val cameraLogTag: String, val slot: Int, val params: WindowManager.LayoutParams) {
    lateinit var container: ViewGroup
    lateinit var liveView: LiveViewController2
}
