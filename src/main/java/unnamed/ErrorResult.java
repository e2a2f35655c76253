/*
 * Wraps a failure with its index and rejects a null cause at construction.
 */
package unnamed;

public final class ErrorResult extends IndexedItem {

    public final Throwable cause;

    public ErrorResult(int index, Throwable cause) {
        super(index);
        cause.getClass();
        this.cause = cause;
    }
}
