/*
 * Media player callback that copies the player's video size into the holder and, when both sides
 * are non-zero, resizes the holder's surface texture buffer to match and requests a new layout.
 */
package unnamed;

import android.media.MediaPlayer;

public final class VideoSizeListener
  implements MediaPlayer.OnVideoSizeChangedListener
{
  public final PlayerHolder holder;
  
  public VideoSizeListener(PlayerHolder holder)
  {
    this.holder = holder;
  }
  
  @Override
  public final void onVideoSizeChanged(MediaPlayer player, int width, int height)
  {
    // The sizes are read from the player, not from the callback arguments. A zero width or height
    // leaves the buffer and the layout unchanged.
    int videoWidth = player.getVideoWidth();
    PlayerHolder holder = this.holder;
    holder.videoWidth = videoWidth;
    int videoHeight = holder.videoHeight = player.getVideoHeight();
    if ((holder.videoWidth != 0) && (videoHeight != 0))
    {
      holder.getSurfaceTexture().setDefaultBufferSize(holder.videoWidth, holder.videoHeight);
      holder.requestLayout();
    }
  }
}
