package unnamed

import android.util.Log
import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player

/**
 * Player events for [ArchiveVideoFragment]: the progress indicator goes once playback is ready,
 * and a playback error shows the error view in place of the video.
 */
class PlayerErrorHandler(private val fragment: ArchiveVideoFragment) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_READY) {
            fragment.progressBar.visibility = View.GONE
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        Log.e("je8", "Playback failed: " + error.message, error)
        fragment.progressBar.visibility = View.GONE
        fragment.errorView.visibility = View.VISIBLE
    }
}
