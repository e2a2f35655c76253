/*
 * Stops and releases a MediaPlayer as soon as playback completes, printing any exception instead
 * of letting it escape the callback.
 */
package unnamed;

import android.media.MediaPlayer;

public final class ReleaseOnCompletion implements MediaPlayer.OnCompletionListener {
  @Override
  public final void onCompletion(MediaPlayer player) {
    try {
      player.stop();
      player.release();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
}
