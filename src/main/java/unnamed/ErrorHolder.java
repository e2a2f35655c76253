/*
 * Wraps a Throwable in a final field so it travels as one value.
 */
package unnamed;

public final class ErrorHolder {

    public final Throwable error;

    public ErrorHolder(Throwable error) {
        this.error = error;
    }

}
