/*
 * Exponential retry backoff with jitter, with each method synchronized on the instance.
 * scheduleRetry takes a jittered delay from nextDelay to set the next attempt time, then doubles
 * currentDelay up to maxDelay and counts the attempt. isAtMaximum reports exhaustion once both the
 * attempt count and the delay have reached their limits, and reset returns to the starting state.
 * Experiment flags read from AdSettings gate telemetry and set the attempt limit.
 */
package unnamed;

import java.util.Random;

public final class BackoffTimer {
    public final long initialDelay;
    public final long maxDelay;
    public final UriActionAlt telemetry;
    public long currentDelay;
    public long attemptCount;
    public final Clock2 clock;
    public long attemptThreshold = 5;
    public long nextAttemptTime = 0;

    public final Random random = new Random();

    public BackoffTimer(long initialDelay, long maxDelay, Clock2 clock, UriActionAlt telemetry) {
        this.initialDelay = initialDelay;
        this.maxDelay = maxDelay;
        this.telemetry = telemetry;
        this.attemptCount = 0;
        this.clock = clock;
        // reset sets currentDelay to initialDelay and zeroes the count and the next attempt time.
        this.reset();
    }

    public final synchronized void reset() {
        this.currentDelay = this.initialDelay;
        this.attemptCount = 0;
        this.nextAttemptTime = 0;
    }

    public final synchronized long nextDelay() {
        // Random delay within 20% around the current delay.
        double delay = this.currentDelay;
        double jitter = 0.2 * delay;
        // With currentDelay 1000, min is 800 and max is 1200. nextDouble is below 1, so the added
        // part is 0 to 400 and the result stays within 800 to 1200 inclusive.
        long min = (long) (delay - jitter);
        long max = (long) (delay + jitter);
        return min + (long) (random.nextDouble() * (max - min + 1));
    }

    public final synchronized void scheduleRetry() {
        long next = nextDelay();
        // The jitter uses the delay before it is doubled, so the first retry waits about
        // initialDelay.
        this.nextAttemptTime = System.currentTimeMillis() + next;
        double delay = this.currentDelay;
        // Doubling is done in double, so a huge delay saturates at Long.MAX_VALUE on the cast
        // instead of wrapping, and the cap then applies. For example, 4000 with a maxDelay of 5000
        // becomes 5000.
        this.currentDelay = Math.min((long) (delay + delay), this.maxDelay);
        this.attemptCount += 1;

        // Telemetry sees the already doubled delay and the incremented count.
        if ((Boolean) AdSettings.instance.flags.get(ExperimentFlags.backoffTelemetry)) {
            telemetry.onBackoffScheduled(
                    System.currentTimeMillis(),
                    attemptCount,
                    currentDelay,
                    attemptThreshold,
                    maxDelay
            );
        }
    }

    public final synchronized boolean isAtMaximum() {
        // A negative limit flag makes this always false. Otherwise the count must exceed the
        // larger of attemptThreshold and the flag, and the delay must already be at maxDelay. For
        // example, a threshold of 5 and a flag of 3 need six attempts.
        return
                (((Integer) AdSettings.instance.flags.get(ExperimentFlags.backoffAttemptLimit)) >= 0) &&
                        (
                                (this.attemptCount >
                                        Math.max(
                                                this.attemptThreshold,
                                                ((Integer) AdSettings.instance.flags.get(ExperimentFlags.backoffAttemptLimit)))
                                ) &&
                                        (this.currentDelay >= this.maxDelay)
                        );
    }
}
