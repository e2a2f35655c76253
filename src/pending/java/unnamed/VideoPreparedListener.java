/*
 * Readies the owning player once the media is prepared. It sets the owner's state and pause and
 * seek flags, notifies the owner's listener and enables the controller. It then records the video
 * size, applies any pending seek, sizes the surface buffer and starts playback when the target
 * state asks for it.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.MediaController;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PlayerHolder owner;
    public VideoPreparedListener(PlayerHolder owner) {
        this.owner = owner;
    }

    public void onPrepared(MediaPlayer mp) {
        owner.currentState = 2;

        owner.canPause = owner.canSeekBack = owner.canSeekForward = true;
        if (owner.onPreparedListener != null) {
            owner.onPreparedListener.onPrepared(owner.mediaPlayer);
        }

        if (owner.mediaController != null) {
            owner.mediaController.setEnabled(true);
        }

        owner.videoWidth = mp.getVideoWidth();
        owner.videoHeight = mp.getVideoHeight();

        final int seekToPosition = owner.seekWhenPrepared;
        if (seekToPosition != 0) {
            owner.seekTo(seekToPosition);
        }

        // Without a known size the buffer is not resized, but playback still starts when
        // targetState is 3.
        if (owner.videoWidth != 0 && owner.videoHeight != 0) {
            owner.getSurfaceTexture().setDefaultBufferSize(owner.videoWidth, owner.videoHeight);
            if (owner.targetState == 3) {
                owner.start();
                if (owner.mediaController != null) {
                    owner.mediaController.show();
                }
            } else if (!owner.isPlaying() && (seekToPosition != 0 || owner.getCurrentPosition() > 0) &&
                    owner.mediaController != null) {

                // With a timeout of 0, MediaController keeps showing until hide is called, so a
                // paused video that has a position keeps its controls.
                owner.mediaController.show(0);
            }
        } else if (owner.targetState == 3) {
            owner.start();
        }
    }
}
