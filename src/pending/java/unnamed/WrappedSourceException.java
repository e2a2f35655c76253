/*
 * Exception that keeps the given ValueType2 in its cause field alongside its message.
 */
package unnamed;

public final class WrappedSourceException extends BaseException2 {
    public final ValueType2 cause;

    public WrappedSourceException(String message, ValueType2 source) {
        super(message);
        this.cause = source;
    }
}
