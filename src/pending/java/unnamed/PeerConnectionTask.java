/*
 * Performs one of two steps for a Ring WebRTC session, each only while the session's current peer
 * connection is still the one captured at construction. The check runs under session.lock, so work
 * for a connection that has since been replaced is skipped. Code 0 sends the local description
 * through sendLiveView and reports state 70. Any other code applies the queued ICE candidates,
 * then starts the stream and reports state 80.
 */
package unnamed;

import java.util.Iterator;
import java.util.Objects;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public final class PeerConnectionTask implements Runnable {
    public final byte taskType;
    public final RingWebRtcSession session;
    public final PeerConnection wrapper;

    public PeerConnectionTask(RingWebRtcSession ringWebRtcSession, PeerConnection peerConnection, byte b) {
        this.taskType = b;
        this.session = ringWebRtcSession;
        this.wrapper = peerConnection;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.taskType) {
            case 0: {
                RingWebRtcSession ringWebRtcSession = this.session;
                PeerConnection peerConnection = this.wrapper;
                synchronized (ringWebRtcSession.lock) {
                    if (ringWebRtcSession.peerConnection == peerConnection) {
                        SessionDescription sessionDescription = peerConnection.getLocalDescription();
                        // Throws NullPointerException when no local description is set yet, before
                        // anything is sent or reported.
                        Objects.requireNonNull(sessionDescription);
                        ringWebRtcSession.sendLiveView(sessionDescription);
                        ringWebRtcSession.callHost.notifyState(70);
                    }
                }
                return;
            }
            default: {
                RingWebRtcSession ringWebRtcSession = this.session;
                PeerConnection peerConnection = this.wrapper;
                synchronized (ringWebRtcSession.lock) {
                    if (ringWebRtcSession.peerConnection == peerConnection) {
                        // The queue's own monitor is held while draining, clearing and setting
                        // cameraOptionsSent, so code that also locks pendingSignals sees the three
                        // as one step.
                        synchronized (ringWebRtcSession.pendingSignals) {
                            Iterator it = ringWebRtcSession.pendingSignals.iterator();
                            while (it.hasNext()) {
                                peerConnection.addIceCandidate((IceCandidate) it.next());
                            }
                            ringWebRtcSession.pendingSignals.clear();
                            ringWebRtcSession.cameraOptionsSent = true;
                        }
                        // Streaming starts only after every queued candidate has been added.
                        ringWebRtcSession.startStream();
                        ringWebRtcSession.callHost.notifyState(80);
                    }
                }
                return;
            }
        }
    }
}
