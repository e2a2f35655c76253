/*
 * Wraps a value with a weight, a priority and a lifetime read from an experiment flag at
 * construction, and reports how much of that lifetime is left.
 */
package unnamed;

public final class ExpiringEntry2 {
    public final Object value;
    public final Clock2 clock;
    public final long createdAtMillis;
    public final long ttlMillis;
    public final double weight;
    public final int priority;

    public ExpiringEntry2(Object value, Clock2 clock, double weight, int priority) {
        if (clock == null) {
            Failures.failRequirement("Clock cannot be null.");
            throw null;
        }
        this.value = value;
        this.clock = clock;
        this.createdAtMillis = System.currentTimeMillis();
        // Flag value is in seconds; clamped to 10 seconds .. 6 hours.
        this.ttlMillis = Math.min(Math.max(1000L * (Long) AdSettings.instance.flags.get(ExperimentFlags.entryTtlSeconds), 10000L), 21600000L);
        this.weight = weight;
        this.priority = priority;
    }

    public final long getRemainingMillis() {
        Clock2 currentClock = this.clock;
        currentClock.getClass();
        // Goes negative once the lifetime has passed: with a 10,000 ms lifetime and 12,000 ms
        // elapsed it returns -2,000.
        long elapsed = System.currentTimeMillis() - this.createdAtMillis;
        long ttl = this.ttlMillis;
        return ttl - elapsed;
    }
}
