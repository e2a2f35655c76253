/*
 * Keeps the holder's buffering percentage in step with MediaPlayer buffering updates.
 */
package unnamed;

import android.media.MediaPlayer;

public final class PlayerBufferingListener implements MediaPlayer.OnBufferingUpdateListener {
    public final PlayerHolder owner;

    public PlayerBufferingListener(PlayerHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Only the latest value is kept; earlier ones are overwritten.
        this.owner.bufferingPercent = percent;
    }
}
