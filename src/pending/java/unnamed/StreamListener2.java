/*
 * Receiver for stream callbacks. Only onReset and onFinish have empty defaults, so implementors
 * must supply the other four, and onMessage may throw MalformedDataException.
 */
package unnamed;

public interface StreamListener2 {
    void onComplete();

    default void onReset() {
    }

    void onMessage(PayloadBuffer data) throws MalformedDataException;

    void onProgress(int flags, long timestamp);

    void onEvent(StreamOutput output, Format3 format);

    default void onFinish() {
    }
}
