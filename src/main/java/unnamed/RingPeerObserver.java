/*
 * Watches a WebRTC peer connection for a WebRtcSession, turning received audio tracks on and
 * translating connection-state changes into events or a shutdown of that session. Each connection
 * change is logged, handed to the parent observer, and then either forwarded as a numeric event to
 * the session's owner or turned into a fatal report and a stop request posted to the session's
 * main handler.
 */
package unnamed;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

public final class RingPeerObserver extends LoggingPeerObserver {
    public final WebRtcSession owner;

    public RingPeerObserver(WebRtcSession webRtcSession) {
        super("nestLocalPeerCreation");
        this.owner = webRtcSession;
    }

    @Override
    public final void onAddTrack(RtpReceiver rtpReceiver, MediaStream[] mediaStreamArr) {
        MediaStreamTrack receivedTrack = rtpReceiver.track();
        // Only audio tracks are handled; a video track, or an audio track that is not yet LIVE, is
        // left as the receiver delivered it.
        if (receivedTrack instanceof AudioTrack) {
            MediaStreamTrack mediaStreamTrack = (AudioTrack) receivedTrack;
            if (mediaStreamTrack.state() == MediaStreamTrack.State.LIVE) {
                mediaStreamTrack.setEnabled(true);
            }
        }
    }

    @Override
    public final void onConnectionChange(PeerConnection.PeerConnectionState peerConnectionState) {
        String message = "[Ring] Connection changed: " + peerConnectionState;
        Logger2 logger2 = Logger2.INSTANCE;
        logger2.getClass();
        LogLevel level = LogLevel.INFO;
        // The Throwable is created only to carry the current stack into the log entry; it is never
        // thrown.
        Throwable trace = new Throwable();
        if (logger2.isLoggable(level)) {
            Logger2.INSTANCE.log(level, message, null, trace);
        }
        super.onConnectionChange(peerConnectionState);
        // Ordinals: 1 CONNECTING, 2 CONNECTED, 4 FAILED, 5 CLOSED
        int ordinal = peerConnectionState.ordinal();
        if (ordinal != 2) {
            if (ordinal == 1) {
                this.owner.owner.forwardEvent(80);
                return;
            } else {
                if (ordinal != 4 && ordinal != 5) {
                    return;
                }
                // A failure or close that arrives while the session is not marked connected is
                // ignored; otherwise the failure is reported and stopping is posted to the main
                // handler rather than run on this callback thread.
                if (this.owner.connected) {
                    WebRtcSession.reportFatal(this.owner, "Peer connection closed (state: " + peerConnectionState + ")");
                    WebRtcSession webRtcSession = this.owner;
                    webRtcSession.mainHandler.post(webRtcSession::stopIfConnected);
                    return;
                }
                return;
            }
        }
        this.owner.owner.forwardEvent(90);
    }
}
