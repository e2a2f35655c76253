package unnamed;

import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

/**
 * The Ring WebRTC session's SDP observer, one kind each: 1 the local offer was created (it becomes
 * the local description and goes to the camera as the live view request; 3 observes that setting),
 * 2 the camera's answer was set as the remote description. A failure ends the session through its
 * error path.
 */
public final class OfferObserver extends BaseSdpObserver {
    public final RingWebRtcSession session;
    public final PeerConnection connection;
    public final byte kind;

    public OfferObserver(RingWebRtcSession session, PeerConnection connection, byte kind) {
        this.session = session;
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void onCreateSuccess(SessionDescription offer) {
        if (this.kind != 1) {
            return;
        }
        this.connection.setLocalDescription(new OfferObserver(this.session, this.connection, (byte) 3), offer);
        this.session.sendLiveView(offer);
    }

    @Override
    public final void onCreateFailure(String error) {
        RingWebRtcSession.reportError(this.session, ErrorCode2.ERROR_FATAL, "Failed to create SDP offer: " + error);
    }

    @Override
    public final void onSetSuccess() {
        if (this.kind == 2) {
            Logger2 logger = Logger2.INSTANCE;
            logger.setTag("cq6");
            Throwable trace = new Throwable();
            if (logger.isLoggable(LogLevel.INFO)) {
                logger.log(LogLevel.INFO, "[Ring] SDP answer applied to peer connection", null, trace);
            }
        }
    }

    @Override
    public final void onSetFailure(String error) {
        String what = this.kind == 2 ? "Failed to set SDP answer: " : "Failed to set SDP offer: ";
        RingWebRtcSession.reportError(this.session, ErrorCode2.ERROR_FATAL, what + error);
    }
}
