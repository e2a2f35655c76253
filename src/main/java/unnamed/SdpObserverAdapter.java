package unnamed;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * Stand-in for the Nest session's offer step (WebRtcSession.connect, kind 1): the created offer is set
 * as the local description; sending it to the Nest API and reading the answer back is not in the code
 * (only the stop command is), so the session then fails plainly through its own error path.
 */
public final class SdpObserverAdapter extends BaseSdpObserver {
    public final WebRtcSession session;
    public final PeerConnection connection;
    public final byte kind;

    public SdpObserverAdapter(WebRtcSession session, PeerConnection connection, byte kind) {
        this.session = session;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void onCreateSuccess(SessionDescription offer) {
        this.connection.setLocalDescription(new BaseSdpObserver() {
        }, offer);
        WebRtcSession.reportFatal(this.session, "Nest WebRTC offer exchange is not in the code");
    }

    @Override
    public final void onCreateFailure(String error) {
        WebRtcSession.reportFatal(this.session, "Failed to create SDP offer: " + error);
    }
}
