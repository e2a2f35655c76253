package unnamed;

import java.util.List;

/**
 * The results of the Wyze signaling answer (SignalingModelResponse.results): the signaling URL, its
 * auth token and the ICE servers (IceServerInfo) that IceServerCallback reads. Its kotlinx serializer
 * is not written yet.
 */
public final class SignalingResults {
    public final String authToken;
    public final String signalingUrl;
    public final List iceServers;

    public SignalingResults(String authToken, String signalingUrl, List iceServers) {
        this.authToken = authToken;
        this.signalingUrl = signalingUrl;
        this.iceServers = iceServers;
    }
}
