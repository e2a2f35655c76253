/*
 * Passes the cause and the codec info unchanged to the WrapperException constructor.
 */
package unnamed;

/**
 * Wraps an {@link IllegalStateException}.
 */
public final class IllegalStateWrapperException extends WrapperException {

    public IllegalStateWrapperException(IllegalStateException cause, CodecInfo codecInfo) {
        super(cause, codecInfo);
    }
}
