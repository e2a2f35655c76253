/*
 * Tracks a playback position as a stored base plus, while running, the real time elapsed since
 * startTimeMs scaled by the current speed parameters. setParams folds the time measured so far
 * into the base before switching parameters, so the new speed applies only from that moment
 * onward.
 */
package unnamed;

import android.os.SystemClock;

public final class PlaybackClock implements PlaybackTimer {
    public boolean running;
    public long accumulatedMs;
    public long startTimeMs;
    public PlaybackParams speedParams;

    public final void rebase(long accumulatedMs) {
        this.accumulatedMs = accumulatedMs;
        if (this.running) {
            this.startTimeMs = SystemClock.elapsedRealtime();
        }
    }

    @Override // unnamed.PlaybackTimer
    public final void setParams(PlaybackParams pbp) {
        if (this.running) {
            // This captures the position at the old speed and restarts the elapsed-time count from
            // now.
            this.rebase(this.getPosition());
        }
        this.speedParams = pbp;
    }

    @Override // unnamed.PlaybackTimer
    public final long getPosition() {
        long acc = this.accumulatedMs;
        if (this.running) {
            long elapsedMs = SystemClock.elapsedRealtime() - this.startTimeMs;
            PlaybackParams params = this.speedParams;
            // At speed 1.0 the elapsed milliseconds go through msToUs. At other speeds they are
            // multiplied by scaledUsPerMs, so 100 ms at a scaledUsPerMs of 2000 adds 200000.
            long scaledMs = params.speed == 1.0f ? CommonConstants.msToUs(elapsedMs) : elapsedMs * params.scaledUsPerMs;
            return acc + scaledMs;
        }
        return acc;
    }

    @Override // unnamed.PlaybackTimer
    public final PlaybackParams getParams() {
        return this.speedParams;
    }
}
