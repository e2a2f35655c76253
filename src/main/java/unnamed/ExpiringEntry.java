/*
 * Holds one string key/value entry with its timing data. Every field is fixed at construction
 * except expired, which starts false and is volatile so writes from one thread are seen by others.
 */
package unnamed;

public final class ExpiringEntry {

    public final String key;
    public final String value;
    public final long timestamp;
    public volatile boolean expired;
    public final boolean persistent;
    public final long maxAge;
    public final long lastAccess;

    public ExpiringEntry(String key, String value, long timestamp, boolean persistent, long duration, long creationTimestamp) {
        this.key = key;
        this.value = value;
        this.timestamp = timestamp;
        this.expired = false;
        this.persistent = persistent;
        this.maxAge = duration;
        this.lastAccess = creationTimestamp;
    }

}
