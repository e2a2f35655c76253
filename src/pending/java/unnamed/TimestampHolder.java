/*
 * Holds a TokenRequest created by ActiveOwner.create with an initial value of 0L, and wraps it in
 * a ReadOnlyState.
 */
package unnamed;

public final class TimestampHolder {

    public final TokenRequest timestamp;

    public TimestampHolder() {
        super();
        Long initial = 0L;
        this.timestamp = ActiveOwner.create(initial);
        new ReadOnlyState(this.timestamp);
        ActiveOwner.create(initial);
    }
}
