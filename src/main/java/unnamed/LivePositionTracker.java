/*
 * Holds live-playback timing state and derives the current target position from a requested
 * target, an override and optional bounds. Every long field starts at -9223372036854775807, which
 * the code treats as not set. When the computed target changes, updateTargetPosition publishes it
 * to currentTargetUs and reportedTargetUs and clears the offset, reference and last-update values.
 */
package unnamed;

public final class LivePositionTracker {
    public final long windowEndUs;
    public final long windowStartUs;
    public long targetPositionUs;
    public long pendingTargetUs;
    public long minTargetUs;
    public long maxTargetUs;
    public float playbackSpeed;
    public long lastUpdateUs;
    public long currentTargetUs;
    public long reportedTargetUs;
    public long offsetUs;
    public long referenceUs;

    public LivePositionTracker(long windowStartUs, long windowEndUs) {
        this.windowStartUs = windowStartUs;
        this.windowEndUs = windowEndUs;
        this.targetPositionUs = -9223372036854775807L;
        this.pendingTargetUs = -9223372036854775807L;
        this.minTargetUs = -9223372036854775807L;
        this.maxTargetUs = -9223372036854775807L;
        this.playbackSpeed = 1.0F;
        this.lastUpdateUs = -9223372036854775807L;
        this.currentTargetUs = -9223372036854775807L;
        this.reportedTargetUs = -9223372036854775807L;
        this.offsetUs = -9223372036854775807L;
        this.referenceUs = -9223372036854775807L;
    }

    public final void updateTargetPosition() {
        long targetUs = this.targetPositionUs;
        long resultUs;
        // An unset target yields an unset result. A set pendingTargetUs takes priority over the
        // target and skips the bounds.
        if (targetUs != -9223372036854775807L) {
            resultUs = this.pendingTargetUs;
            if (resultUs == -9223372036854775807L) {
                // Clamp the target position to the [min, max] range when set
                long minUs = this.minTargetUs;
                if (minUs != -9223372036854775807L && targetUs < minUs) {
                    targetUs = minUs;
                }
                // A target above a set max is replaced by the max, so target 12000 with max 10000
                // gives 10000. With max unset, the target, possibly already raised to the min,
                // passes through.
                resultUs = this.maxTargetUs;
                if (resultUs == -9223372036854775807L || targetUs <= resultUs) {
                    resultUs = targetUs;
                }
            }
        } else {
            resultUs = -9223372036854775807L;
        }

        // Only a changed result resets the derived timing fields, so repeated calls with the same
        // inputs leave offsetUs, referenceUs and lastUpdateUs as they were.
        if (this.currentTargetUs != resultUs) {
            this.currentTargetUs = resultUs;
            this.reportedTargetUs = resultUs;
            this.offsetUs = -9223372036854775807L;
            this.referenceUs = -9223372036854775807L;
            this.lastUpdateUs = -9223372036854775807L;
        }
    }
}
