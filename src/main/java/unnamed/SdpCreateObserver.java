package unnamed;

import org.webrtc.SessionDescription;

/**
 * Kind 2: the observer of ScryptedWebRtcSession's createOffer/createAnswer: the created description, or
 * the error text naming the type ("offer" or "answer"), goes into result, whose latch then counts
 * down for the waiting thread.
 */
public final class SdpCreateObserver extends BaseSdpObserver {
    public final SdpResult result;
    public final String type;
    public final byte kind;

    public SdpCreateObserver(SdpResult result, String type, byte kind) {
        this.result = result;
        this.type = type;
        this.kind = kind;
    }

    @Override
    public final void onCreateSuccess(SessionDescription description) {
        result.value = description;
        result.latch.countDown();
    }

    @Override
    public final void onCreateFailure(String error) {
        result.error = "Failed to create " + type + ": " + error;
        result.latch.countDown();
    }
}
