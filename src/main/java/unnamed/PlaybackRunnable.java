package unnamed;

import androidx.media3.exoplayer.ExoPlayer;

/**
 * Main-thread step of a cloud timeline seek (DispatchTask3 kind 3), as CameraFragment.seekToEvent
 * does for local records: kind 1 (the URL is already loaded) seeks the current player to
 * startPositionMs and resumes it; kind 0 (a new URL) rebuilds the player on mediaUrl.
 */
public final class PlaybackRunnable implements Runnable {
    public final CameraFragment fragment;
    public final byte kind;

    public PlaybackRunnable(CameraFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (kind == 1) {
            ExoPlayer player = fragment.getPlayer();
            if (player != null) {
                player.seekTo(player.getCurrentMediaItemIndex(), fragment.getStartPositionMs());
                player.setPlayWhenReady(true);
            }
            return;
        }
        fragment.releasePlayer();
        fragment.initPlayer();
    }
}
