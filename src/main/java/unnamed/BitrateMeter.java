package unnamed;

/**
 * Counts the bytes (or frames) a stream moves, in per-second buckets, and reports the average
 * per second over the buckets touched in the last 5 s. This is the rate-meter role (kind 7) of the
 * merged FrameRecorder, under the name its callers use; the method names are FrameRecorder's.
 */
public final class BitrateMeter {
    private static final class Sample {
        long count;
        long timestamp;
    }

    private final Sample[] samples = new Sample[3];
    // The second of the last bucket update.
    private long second;

    public BitrateMeter() {
        for (int i = 0; i < samples.length; i++) {
            samples[i] = new Sample();
        }
    }

    /**
     * Adds to bucket 0, which updateSamples treats as the current second.
     */
    public final void addSample(int amount) {
        synchronized (samples) {
            samples[0].count += amount;
        }
    }

    public final void resetSamples() {
        synchronized (samples) {
            long now = System.currentTimeMillis();
            for (Sample sample : samples) {
                sample.count = 0L;
                sample.timestamp = now;
            }
        }
    }

    /**
     * Averages only buckets touched in the last 5000 ms; 0 when none are recent. The buckets are
     * rotated after reading.
     */
    public final float averageSamples() {
        long now = System.currentTimeMillis();
        int count = 0;
        long total = 0;
        synchronized (samples) {
            for (Sample sample : samples) {
                if (now - sample.timestamp <= 5000L) {
                    total += sample.count;
                    ++count;
                }
            }
            updateSamples();
        }
        return count != 0 ? (float) total / count : 0.0F;
    }

    /**
     * Shifts the per-second buckets (index 0 the newest) by the seconds elapsed since the last
     * update; a gap longer than the array resets every bucket.
     */
    public final void updateSamples() {
        synchronized (samples) {
            long now = System.currentTimeMillis();
            long current = now / 1000L;
            long elapsed = current - second;
            int i = 0;
            if (elapsed <= samples.length) {
                for (int j = samples.length - 1; j >= elapsed; --j) {
                    samples[j].count = samples[j - (int) elapsed].count;
                    samples[j].timestamp = samples[j - (int) elapsed].timestamp;
                }
                for (; i < elapsed; ++i) {
                    samples[i].count = 0L;
                    samples[i].timestamp = now;
                }
            } else {
                for (; i < samples.length; ++i) {
                    samples[i].count = 0L;
                    samples[i].timestamp = now;
                }
            }
            second = current;
        }
    }
}
