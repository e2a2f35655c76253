package unnamed;

import java.util.Collection;

import org.json.JSONException;
import org.webrtc.AudioTrack;
import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;

/**
 * Logs each peer event through the base class, then forwards it to the owning session.
 */
public final class LocalPeerObserver extends LoggingPeerObserver {
    public final RingWebRtcSession owner;

    public LocalPeerObserver(RingWebRtcSession session) {
        super("ringLocalPeerCreation");
        this.owner = session;
    }

    @Override
    public final void onIceCandidate(IceCandidate candidate) {

        candidate.getClass();
        super.onIceCandidate(candidate);
        RingWebRtcSession session = this.owner;
        // Candidates are handed on at once only after liveViewStarted is set. Until then they are
        // queued under the list's own lock, since the queue is shared with whoever drains it.
        if (session.liveViewStarted) {
            try {
                session.sendIceCandidate(candidate);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        // Not ready yet: keep the candidate until it can be handled.
        synchronized (session.pendingCandidates) {
            session.pendingCandidates.add(candidate);
        }

    }

    @Override
    public final void onAddStream(MediaStream stream) {

        stream.getClass();
        super.onAddStream(stream);
        Collection audioTracks = stream.audioTracks;
        audioTracks.getClass();
        if (!audioTracks.isEmpty()) {
            // Only the first audio track is enabled, and only while its state is LIVE.
            AudioTrack audioTrack = stream.audioTracks.get(0);
            if (!(audioTrack == null || audioTrack.state() != MediaStreamTrack.State.LIVE)) {
                audioTrack.setEnabled(true);
            }
        }

    }

    @Override
    public final void onConnectionChange(PeerConnection.PeerConnectionState newState) {

        newState.getClass();
        super.onConnectionChange(newState);
        if (newState == PeerConnection.PeerConnectionState.CONNECTED) {
            // Every transition to CONNECTED reports connect progress 90 through the host.
            this.owner.callHost.notifyListener(90);
        }
        RingWebRtcSession session;
        // FAILED or CLOSED counts as fatal only while the session is active. The follow-up work is
        // posted to the main handler, not run on this thread.
        if (this.owner.active && (newState == PeerConnection.PeerConnectionState.FAILED
                || newState == PeerConnection.PeerConnectionState.CLOSED)) {
            RingWebRtcSession.reportError(this.owner, ErrorCode2.ERROR_FATAL, "Peer connection closed (state: " + newState + ')');
            session = this.owner;
            session.mainHandler.post(session::deactivate);
        }

    }

}
