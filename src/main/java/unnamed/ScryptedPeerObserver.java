/*
 * Passes WebRTC peer connection events to the owning session. Each connection state change is
 * logged. CONNECTED calls the listener's onFinish, and FAILED or CLOSED reports text unless the
 * session has already closed. Each local ICE candidate is sent as JSON on a new thread once the
 * remote answer exists, and completion of candidate gathering counts down the owner's latch.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;

public final class ScryptedPeerObserver extends LoggingPeerObserver {
    public final ScryptedWebRtcSession owner;

    public ScryptedPeerObserver(ScryptedWebRtcSession owner) {
        super("scryptedPeer");
        this.owner = owner;
    }

    @Override
    public final void onConnectionChange(PeerConnection.PeerConnectionState newState) {
        super.onConnectionChange(newState);
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("yy6");
        LogLevel tag = LogLevel.INFO;
        // The Throwable is created even when INFO is not loggable, and is passed to the logger
        // with the message.
        Throwable lazyMessage = new Throwable();
        if (logger.isLoggable(tag)) {
            String stringPlus = "[Scrypted] WebRTC connection " + newState;
            Logger2.INSTANCE.log(tag, stringPlus, null, lazyMessage);
        }
        switch (newState) {
            case CONNECTED:
                this.owner.listener.onFinish();
                return;
            case FAILED:
            case CLOSED:
                if (!this.owner.closed) {
                    this.owner.listener.onText("WebRTC connection " + newState);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {
        super.onIceCandidate(candidate);
        RemoteProxy remoteId = this.owner.remoteAnswer;
        // Candidates gathered before remoteAnswer is set are not sent.
        if (remoteId != null) {
            JSONObject message;
            try {
                message = new JSONObject().put("candidate", candidate.sdp).put("sdpMid", candidate.sdpMid).put("sdpMLineIndex", candidate.sdpMLineIndex);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            ScryptedWebRtcSession owner = this.owner;
            new Thread(new CallbackTask(owner, remoteId, message, (byte) 6)).start();
        }
    }

    @Override
    public final void onIceGatheringChange(PeerConnection.IceGatheringState newState) {
        super.onIceGatheringChange(newState);
        if (newState == PeerConnection.IceGatheringState.COMPLETE) {
            // Wakes any thread waiting on the latch for candidate gathering to finish.
            this.owner.latch.countDown();
        }
    }
}
