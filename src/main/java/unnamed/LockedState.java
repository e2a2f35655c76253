/*
 * Pairs a lock object with volatile state and timestamp fields, starting at 1 and 0.
 */
package unnamed;

public final class LockedState {
    public final Object lock;
    public volatile byte state;
    public volatile long timestamp;

    public LockedState() {
        this.lock = new Object();
        this.state = 1;
        this.timestamp = 0L;
    }
}
