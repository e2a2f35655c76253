/*
 * Implements the WebRTC peer connection observer by logging stream, ICE, signalling and connection
 * events under the tag given at construction. Each logging callback first sets the shared logger's
 * tag to this observer's tag. It then creates a fresh Throwable to pass along with the message and
 * writes only if the chosen level is loggable. Connection and ICE connection state changes log at
 * ERROR for FAILED and at INFO otherwise, and candidate errors log at WARN. Some callbacks only
 * null-check their argument or do nothing, and only the non-final ones can be overridden by
 * subclasses.
 */
package unnamed;

import org.json.JSONException;
import org.webrtc.CandidatePairChangeEvent;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.IceCandidateErrorEvent;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.RtpReceiver;

public abstract class LoggingPeerObserver implements PeerConnection.Observer {

    /**
     * Tag installed on the shared logger before every message this observer writes; it is fixed
     * for the observer's lifetime.
     */
    public final String tag;

    public LoggingPeerObserver(final String tag) {
        this.tag = tag;
    }

    @Override
    public void onAddStream(final MediaStream mediaStream) {
        // Calling getClass() on the argument throws NullPointerException for a null stream before
        // anything is logged; the other callbacks use the same guard.
        mediaStream.getClass();
        // The logger is one shared instance, so the tag is reset before each message rather than
        // once at construction.
        Logger2.INSTANCE.setTag(this.tag);
        // The Throwable is created before the level check and passed to the logger with the
        // message; it is never thrown.
        final Throwable t = new Throwable();
        final LogLevel value = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(value)) {
            // Logs track counts; a stream with two video tracks and one audio track gives "video:
            // 2, audio: 1".
            Logger2.INSTANCE.log(value, "[WebRTC] Added streams video: " + mediaStream.videoTracks.size() + ", audio: " + mediaStream.audioTracks.size(), null, t);
        }
    }

    @Override
    public void onAddTrack(final RtpReceiver rtpReceiver, final MediaStream[] array) {
        // Track additions are only null-checked here; subclasses may override this to react to
        // them.
        rtpReceiver.getClass();
        array.getClass();
    }

    @Override
    public void onConnectionChange(final PeerConnection.PeerConnectionState peerConnectionState) {
        peerConnectionState.getClass();
        // The text is built once before the branch because both log levels use the same message.
        final String s = "[WebRTC] Connection changed to " + peerConnectionState;
        // Only FAILED raises the level to ERROR; every other state logs at INFO.
        if (peerConnectionState == PeerConnection.PeerConnectionState.FAILED) {
            Logger2.INSTANCE.setTag(this.tag);
            final Throwable t = new Throwable();
            final LogLevel value = LogLevel.ERROR;
            if (Logger2.INSTANCE.isLoggable(value)) {
                Logger2.INSTANCE.log(value, s, null, t);
            }
        }
        else {
            Logger2.INSTANCE.setTag(this.tag);
            final Throwable t2 = new Throwable();
            final LogLevel value2 = LogLevel.INFO;
            if (Logger2.INSTANCE.isLoggable(value2)) {
                Logger2.INSTANCE.log(value2, s, null, t2);
            }
        }
    }

    @Override
    public final void onDataChannel(final DataChannel dataChannel) {
        // Data channels are ignored, and because the method is final, subclasses cannot handle
        // them through this observer.
        dataChannel.getClass();
    }

    @Override
    public void onIceCandidate(final IceCandidate iceCandidate) {
        iceCandidate.getClass();
        Logger2.INSTANCE.setTag(this.tag);
        final Throwable t = new Throwable();
        final LogLevel value = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(value)) {
            // The candidate type is parsed only when INFO is loggable and appears in parentheses
            // ahead of the full candidate text.
            final String string = String.valueOf(FrameDecoder.parseCandidateType(iceCandidate));
            final String string2 = "[WebRTC] Local ICE candidate (" + string + "):\n" + iceCandidate;
            Logger2.INSTANCE.log(value, string2, null, t);
        }
    }

    @Override
    public final void onIceCandidateError(final IceCandidateErrorEvent iceCandidateErrorEvent) {
        iceCandidateErrorEvent.getClass();
        Logger2.INSTANCE.setTag(this.tag);
        final Throwable t = new Throwable();
        final LogLevel value = LogLevel.WARN;
        if (Logger2.INSTANCE.isLoggable(value)) {
            final String errorText = iceCandidateErrorEvent.errorText;
            // Shows the quoted error text followed by the numeric code; text "timeout" with code
            // 701 gives "'timeout' (701)".
            Logger2.INSTANCE.log(value, "[WebRTC] ICE candidate failed: '" + errorText + "' (" + iceCandidateErrorEvent.errorCode + ")", null, t);
        }
    }

    @Override
    public final void onIceCandidatesRemoved(final IceCandidate[] array) {
        // Removed candidates are only null-checked and not logged.
        array.getClass();
    }

    @Override
    public final void onIceConnectionChange(final PeerConnection.IceConnectionState iceConnectionState) {
        iceConnectionState.getClass();
        final String s = "[WebRTC] ICE connection changed to " + iceConnectionState;
        // Same split as connection changes: FAILED logs at ERROR, and any other ICE state logs at
        // INFO.
        if (iceConnectionState == PeerConnection.IceConnectionState.FAILED) {
            Logger2.INSTANCE.setTag(this.tag);
            final Throwable t = new Throwable();
            final LogLevel value = LogLevel.ERROR;
            if (Logger2.INSTANCE.isLoggable(value)) {
                Logger2.INSTANCE.log(value, s, null, t);
            }
        }
        else {
            Logger2.INSTANCE.setTag(this.tag);
            final Throwable t2 = new Throwable();
            final LogLevel value2 = LogLevel.INFO;
            if (Logger2.INSTANCE.isLoggable(value2)) {
                Logger2.INSTANCE.log(value2, s, null, t2);
            }
        }
    }

    /**
     * Changes in the receiving state are deliberately not logged.
     */
    @Override
    public final void onIceConnectionReceivingChange(final boolean b) {
    }

    @Override
    public void onIceGatheringChange(final PeerConnection.IceGatheringState iceGatheringState) {
        iceGatheringState.getClass();
        Logger2.INSTANCE.setTag(this.tag);
        final Throwable t = new Throwable();
        final LogLevel value = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(value)) {
            Logger2.INSTANCE.log(value, "[WebRTC] ICE gathering changed to " + iceGatheringState, null, t);
        }
    }

    @Override
    public final void onRemoveStream(final MediaStream mediaStream) {
        mediaStream.getClass();
        Logger2.INSTANCE.setTag(this.tag);
        final Throwable t = new Throwable();
        final LogLevel value = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(value)) {
            // Uses the same count format as added streams, so adds and removes can be matched in
            // the log.
            Logger2.INSTANCE.log(value, "[WebRTC] Removed streams video: " + mediaStream.videoTracks.size() + ", audio: " + mediaStream.audioTracks.size(), null, t);
        }
    }

    @Override
    public final void onRemoveTrack(final RtpReceiver rtpReceiver) {
        rtpReceiver.getClass();
    }

    @Override
    public final void onRenegotiationNeeded() {
    }

    @Override
    public void onSelectedCandidatePairChanged(final CandidatePairChangeEvent candidatePairChangeEvent) {
        candidatePairChangeEvent.getClass();
        Logger2.INSTANCE.setTag(this.tag);
        final Throwable t = new Throwable();
        final LogLevel value = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(value)) {
            final IceCandidate local = candidatePairChangeEvent.local;
            final IceCandidate remote = candidatePairChangeEvent.remote;
            // Prints the local candidate on the line after the header and the remote candidate on
            // the line after that.
            Logger2.INSTANCE.log(value, "[WebRTC] ICE candidate pair changed:\n" + local + "\n" + remote, null, t);
        }
    }

    @Override
    public final void onSignalingChange(final PeerConnection.SignalingState signalingState) {
        signalingState.getClass();
        Logger2.INSTANCE.setTag(this.tag);
        final Throwable t = new Throwable();
        final LogLevel value = LogLevel.INFO;
        if (Logger2.INSTANCE.isLoggable(value)) {
            // Signalling transitions are always logged at INFO, with no special case for any
            // state.
            Logger2.INSTANCE.log(value, "[WebRTC] Signalling changed to " + signalingState, null, t);
        }
    }
}
