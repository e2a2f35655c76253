/*
 * Tracks display vsync timing: while enabled, a Choreographer callback records the latest vsync
 * time about every 500 ms, and the vsync period comes from display 0's refresh rate. disable stops
 * the callback and the listener, and resets both values to the marker used when the refresh rate
 * is unknown.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Choreographer;
import android.view.Display;

public final class VideoFrameReleaseHelper extends ChoreographerDisplayBase implements Choreographer.FrameCallback {
    @Override
    public final void doFrame(long frameTimeNanos) {
        vsyncTimeNs = frameTimeNanos;
        Choreographer choreographer = this.choreographer;
        // Removing before posting keeps at most one pending callback, so samples arrive about
        // every 500 ms plus one frame.
        choreographer.removeFrameCallback(this);
        choreographer.postFrameCallbackDelayed(this, 500);
    }

    @Override
    public final void enable() {
        displayManager.registerDisplayListener(this, CommonConstants.createHandler());
        Choreographer choreographer = this.choreographer;
        choreographer.removeFrameCallback(this);
        choreographer.postFrameCallback(this);
        Display display = displayManager.getDisplay(0);
        if (display != null) {
            // The period in nanoseconds comes from the refresh rate; for example, 60 Hz gives 1e9
            // / 60 = 16,666,666 ns after truncation.
            vsyncDurationNs = (long) (1.0E9d / ((double) display.getRefreshRate()));
        } else {
            MediaUtils2.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            vsyncDurationNs = -9223372036854775807L;
        }
    }

    @Override
    public final void disable() {
        displayManager.unregisterDisplayListener(this);
        choreographer.removeFrameCallback(this);
        vsyncTimeNs = -9223372036854775807L;
        vsyncDurationNs = -9223372036854775807L;
    }

    @Override
    public final void onDisplayChanged(int displayId) {
        // Only display 0 matters; a change to it restarts sampling at once and reads the refresh
        // rate again, as enable does.
        if (displayId == 0) {
            Choreographer choreographer = this.choreographer;
            choreographer.removeFrameCallback(this);
            choreographer.postFrameCallback(this);
            Display display = displayManager.getDisplay(0);
            if (display != null) {
                vsyncDurationNs = (long) (1.0E9d / ((double) display.getRefreshRate()));
            } else {
                MediaUtils2.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate");
                vsyncDurationNs = -9223372036854775807L;
            }
        }
    }

    public VideoFrameReleaseHelper(Choreographer choreographer, DisplayManager displayManager, byte kind) {
        super(choreographer, displayManager, kind);
    }
}
