package unnamed;

import org.webrtc.PeerConnection;

import java.util.List;

/**
 * What a WebRTC session learned from the signaling service: the signaling address and the ICE
 * servers the peer connection is built with.
 */
public final class IceConfig {
    public String signalingUrl;
    public List<PeerConnection.IceServer> iceServers;
}
