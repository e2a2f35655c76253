/*
 * Callback contract for stream frames, errors and a release notification.
 */
package unnamed;

public interface StreamCallback {
    void onFrame(Event event);

    void release();

    void onError(StreamError streamError);
}
