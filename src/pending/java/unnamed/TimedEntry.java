/*
 * Immutable record tying a ConfigResponse to an int position and a long timestamp, all set once in
 * the constructor.
 */
package unnamed;

public final class TimedEntry {

    public final ConfigResponse item;
    public final int position;
    public final long timestamp;

    public TimedEntry(ConfigResponse item, int position, long timestamp) {
        this.item = item;
        this.position = position;
        this.timestamp = timestamp;
    }
}
