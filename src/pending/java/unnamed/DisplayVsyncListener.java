/*
 * Tracks display frame timing through Choreographer vsync callbacks. onStart listens for display
 * changes and asks for a vsync. Each vsync stores the frame time and the interval between the
 * first two frame timelines, then queues one VsyncRunnable for 500 ms later. onStop undoes the
 * registrations, drops pending work and sets both timing fields back to the unset marker.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.view.Choreographer;
import android.view.Choreographer.VsyncCallback;

public final class DisplayVsyncListener extends ChoreographerDisplayBase implements VsyncCallback {

  public final Handler handler = CommonConstants.createHandler();

  public DisplayVsyncListener(Choreographer choreographer, DisplayManager displayManager) {
    super(choreographer, displayManager, (byte) 1);
  }

  @Override
  public final void onStart() {
    displayManager.registerDisplayListener(this, CommonConstants.createHandler());
    // Removing before posting keeps a repeated onStart from queueing the callback twice.
    choreographer.removeVsyncCallback(this);
    choreographer.postVsyncCallback(this);
  }

  @Override
  public final void onStop() {
    displayManager.unregisterDisplayListener(this);
    handler.removeCallbacksAndMessages(null);
    choreographer.removeVsyncCallback(this);
    frameTimeNanos = -9223372036854775807L;
    frameIntervalNanos = -9223372036854775807L;
  }

  @Override
  public final void onDisplayChanged(int displayId) {
    // Only changes to display 0 restart the vsync cycle and drop its pending runnable.
    if (displayId == 0) {
      handler.removeCallbacksAndMessages(null);
      choreographer.removeVsyncCallback(this);
      choreographer.postVsyncCallback(this);
    }
  }

  @Override
  public final void onVsync(Choreographer.FrameData data) {
    frameTimeNanos = data.getFrameTimeNanos();
    Choreographer.FrameTimeline[] frameTimelines = data.getFrameTimelines();
    // The interval stays unset with fewer than two timelines or a zero difference.
    if (frameTimelines.length >= 2) {
      // Expected presentation times of 16,666,666 ns and 33,333,333 ns give an interval of
      // 16,666,667 ns.
      long interval =
          frameTimelines[1].getExpectedPresentationTimeNanos()
              - frameTimelines[0].getExpectedPresentationTimeNanos();
      frameIntervalNanos = interval != 0L ? interval : -9223372036854775807L;
    } else {
      frameIntervalNanos = -9223372036854775807L;
    }
    // Clearing first means only the runnable from the latest vsync stays queued.
    handler.removeCallbacksAndMessages(null);
    handler.postDelayed(
        new VsyncRunnable(this),
        500L);
  }
}
