/*
 * Turns 90 kHz timestamps that wrap every 2^33 ticks into microseconds on one shared timeline. The
 * nearest and next methods unwrap a raw value against the last one seen, convert it to
 * microseconds and pass it to applyOffset. applyOffset fixes the offset on first use and records
 * the value. In firstSampleTimestamp, Long.MAX_VALUE means no offset at all, and Long.MAX_VALUE -
 * 1 means the first time comes from the thread-local set in initializeOrWait. Threads that cannot
 * initialise block there until applyOffset sets the offset and calls notifyAll.
 */
package unnamed;

import java.math.RoundingMode;

public final class TimestampAdjuster {
    public final ThreadLocal threadLocalOffset = new ThreadLocal();
    /**
     * The timeline start, or one of the two special values described for reset and
     * initializeOrWait.
     */
    public long firstSampleTimestamp;
    /**
     * The last microsecond value passed to applyOffset before the offset was added. Holds the
     * unset sentinel after reset.
     */
    public long lastUnadjusted;
    public long timestampOffset;

    public TimestampAdjuster(long firstSampleTimestamp) {
        this.reset(firstSampleTimestamp);
    }

    public final synchronized long adjustNearestTimestamp(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            long last = this.lastUnadjusted;
            long result = timestamp;
            if (last != -9223372036854775807L) {
                String tag = CrcUtil.TAG;
                long lastScaled = CrcUtil.scaleValue(last, 90000L, 1000000L, RoundingMode.DOWN);
                // Picks the wrap count around the last value. For example, with lastScaled = 2^33
                // + 100 and timestamp 50, last becomes 1, and the candidates are 50 and 2^33 + 50.
                // The second is 50 ticks away, so it wins.
                last = (4294967296L + lastScaled) / 8589934592L;
                result = timestamp + (last - 1L) * 8589934592L;
                timestamp += 8589934592L * last;
                if (Math.abs(result - lastScaled) < Math.abs(timestamp - lastScaled)) {
                    timestamp = result;
                }

                result = timestamp;
            }

            String tag = CrcUtil.TAG;
            return this.applyOffset(CrcUtil.scaleValue(result, 1000000L, 90000L, RoundingMode.DOWN));
        }
    }

    public final synchronized long adjustNextTimestamp(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            long last = this.lastUnadjusted;
            long result = timestamp;
            if (last != -9223372036854775807L) {
                String tag = CrcUtil.TAG;
                long lastScaled = CrcUtil.scaleValue(last, 90000L, 1000000L, RoundingMode.DOWN);
                // Unlike the nearest method, this never moves backwards. With lastScaled = 2^33 +
                // 100 and timestamp 50, the candidate 2^33 + 50 is below lastScaled, so 2 * 2^33 +
                // 50 is used instead.
                last = lastScaled / 8589934592L;
                result = timestamp + last * 8589934592L;
                timestamp += (last + 1L) * 8589934592L;
                if (result >= lastScaled) {
                    timestamp = result;
                }

                result = timestamp;
            }

            String tag = CrcUtil.TAG;
            return this.applyOffset(CrcUtil.scaleValue(result, 1000000L, 90000L, RoundingMode.DOWN));
        }
    }

    public final synchronized long applyOffset(long timestamp) {
        if (timestamp == -9223372036854775807L) {
            return -9223372036854775807L;
        } else {
            long first = this.firstSampleTimestamp;
            Long threadOffset;
            // On first use the offset is chosen so this timestamp maps onto the start time. For
            // example, a start of 1000000 and a timestamp of 5000000 give an offset of -4000000
            // and a result of 1000000.
            if (!this.isOffsetSet()) {
                threadOffset = (Long) this.threadLocalOffset.get();
                first = first == 9223372036854775806L ? threadOffset : first;
                this.timestampOffset = first - timestamp;
                this.notifyAll();
            }

            this.lastUnadjusted = timestamp;
            return this.timestampOffset + timestamp;
        }
    }

    public final synchronized long getLastSampleTimestamp() {
        // Returns the configured start, or the unset sentinel when it holds either special value.
        long first = this.firstSampleTimestamp;
        if (first != Long.MAX_VALUE && first != 9223372036854775806L) {
            return first;
        } else {
            return -9223372036854775807L;
        }
    }

    public final synchronized void initializeOrWait(long timestamp, boolean canInitialize) throws InterruptedException {
        // Only valid when the start is to come from a thread. The thread allowed to initialise
        // stores its timestamp in its own thread-local slot, and its next applyOffset uses it.
        // Other threads wait for the offset.
        Preconditions.checkState(this.firstSampleTimestamp == 9223372036854775806L);
        if (this.isOffsetSet()) {
            return;
        }

        if (canInitialize) {
            this.threadLocalOffset.set(timestamp);
        } else {
            while (!this.isOffsetSet()) {
                this.wait();
            }

        }
    }

    public final synchronized boolean isOffsetSet() {
        boolean offsetSet;
        if (this.timestampOffset != -9223372036854775807L) {
            offsetSet = true;
        } else {
            offsetSet = false;
        }

        return offsetSet;
    }

    /**
     * Long.MAX_VALUE sets the offset to 0, so timestamps pass through unchanged. Any other value
     * leaves the offset unset until the first applyOffset. Clearing lastUnadjusted means the next
     * adjust call does no unwrapping.
     */
    public final synchronized void reset(long firstSampleTimestamp) {
        this.firstSampleTimestamp = firstSampleTimestamp;
        long offset;
        if (firstSampleTimestamp == Long.MAX_VALUE) {
            offset = 0L;
        } else {
            offset = -9223372036854775807L;
        }

        this.timestampOffset = offset;
        this.lastUnadjusted = -9223372036854775807L;
    }
}
