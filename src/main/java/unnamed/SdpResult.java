package unnamed;

import java.util.concurrent.CountDownLatch;

/**
 * The outcome of one asynchronous SDP step (SdpSetObserver kinds 0 and 1): the observer stores the
 * value or the error text, then counts the latch down once for the waiting thread.
 */
public final class SdpResult {
    public final CountDownLatch latch = new CountDownLatch(1);
    public volatile Object value;
    public volatile String error;

    /**
     * Waits for the step's outcome (ScryptedWebRtcSession): its value, or an IOException with the error
     * text when the step failed.
     */
    public final Object get() throws java.io.IOException, InterruptedException {
        latch.await();
        String error = this.error;
        if (error != null) {
            throw new java.io.IOException(error);
        }
        return value;
    }
}
