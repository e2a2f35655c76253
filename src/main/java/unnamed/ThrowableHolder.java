/*
 * Wraps a throwable; toString reports the wrapped throwable's own text.
 */
package unnamed;

public final class ThrowableHolder {
    public final Throwable error;

    public ThrowableHolder(Throwable th) {
        this.error = th;
    }

    public final String toString() {
        return this.error.toString();
    }
}
