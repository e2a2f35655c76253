package unnamed

import android.view.View
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.dalralix.dvr.exoplayer.AdvancedExoPlayerView

/**
 * Player events for [AdvancedExoPlayerView]: the video frame takes the video's aspect ratio, and
 * the shutter fades out once the first frame is drawn.
 */
class VideoSurfaceListener(private val view: AdvancedExoPlayerView) : Player.Listener {

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        val width = videoSize.width
        val height = videoSize.height
        // A zero height (no video yet) keeps a square frame instead of dividing by zero.
        view.videoFrame.setAspectRatio(if (height == 0) 1f else width * videoSize.pixelWidthHeightRatio / height)
    }

    override fun onRenderedFirstFrame() {
        val shutter = view.shutter
        shutter.animate().cancel()
        shutter.animate().alpha(0f).setDuration(200L).withEndAction { shutter.visibility = View.GONE }
    }
}
