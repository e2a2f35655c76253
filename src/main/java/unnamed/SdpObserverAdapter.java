package unnamed;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * The Nest session's offer step (WebRtcSession.connect): kind 1 sets the created offer as the local
 * description, with a kind 0 observer; once it is set, kind 0 posts DispatchTask kind 8, which hands
 * the local description to LocalDescriptionTask (the GenerateWebRtcStream command and its answer).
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
        this.connection.setLocalDescription(new SdpObserverAdapter(this.session, this.connection, (byte) 0), offer);
    }

    @Override
    public final void onSetSuccess() {
        if (this.kind == 0) {
            this.session.mainHandler.post(new DispatchTask(this.session, this.connection, (byte) 8));
        }
    }

    @Override
    public final void onSetFailure(String error) {
        WebRtcSession.reportFatal(this.session, "Failed to set local SDP: " + error);
    }

    @Override
    public final void onCreateFailure(String error) {
        WebRtcSession.reportFatal(this.session, "Failed to create SDP offer: " + error);
    }
}
