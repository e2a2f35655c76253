/*
 * An immutable pair of a numeric id and a signal, with value equality, hashing and a readable
 * string form.
 */
package unnamed;

public final class SignalWithId {
    public final long signalId;
    public final qb1 signal;

    public SignalWithId(long signalId, qb1 signal) {
        this.signalId = signalId;
        this.signal = signal;
    }

    public int hashCode() {
        // Calls signal.hashCode(), so a null signal makes hashing throw.
        return Long.hashCode(this.signalId) * 31 + this.signal.hashCode();
    }

    public String toString() {
        return "SignalWithId(id=" + this.signalId + ", signal=" + this.signal + ")";
    }

    public boolean equals(Object other) {
        if (this == other)
            return true;
        if (!(other instanceof SignalWithId))
            return false;
        SignalWithId that = (SignalWithId) other;
        if (this.signalId != that.signalId)
            return false;
        // The signal is compared by reference, so two equal but distinct signal objects make the
        // pairs unequal.
        return this.signal == that.signal;
    }
}
