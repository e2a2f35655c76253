package unnamed;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * The WebRTC SDP observer base of the Nest and Wyze sessions (SdpSetObserver, PeerSdpObserver): each
 * observer kind handles the callbacks it expects; the others are ignored here.
 */
public abstract class BaseSdpObserver implements SdpObserver {
    @Override
    public void onCreateSuccess(SessionDescription description) {
    }

    @Override
    public void onSetSuccess() {
    }

    @Override
    public void onCreateFailure(String error) {
    }

    @Override
    public void onSetFailure(String error) {
    }
}
