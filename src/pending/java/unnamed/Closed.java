/*
 * Represents a closed state with an optional cause; two instances are equal when their causes are
 * equal, including when both are null.
 */
package unnamed;
import kotlin.jvm.internal.Intrinsics;

public final class Closed extends SealedState {
    public final Throwable cause;

    public Closed(Throwable th) {
        this.cause = th;
    }

    public final boolean equals(Object obj) {
        return (obj instanceof Closed) && Intrinsics.areEqual(this.cause, ((Closed) obj).cause);
    }

    public final int hashCode() {
        Throwable th = this.cause;
        // A null cause hashes to 0, which agrees with equals treating two null causes as equal.
        if (th != null) {
            return th.hashCode();
        }
        return 0;
    }

    public final String toString() {
        // Prints Closed(null) when there is no cause.
        return "Closed(" + this.cause + ")";
    }
}
