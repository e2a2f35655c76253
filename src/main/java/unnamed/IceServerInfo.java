package unnamed;

/**
 * One ICE server of the Wyze signaling answer (SignalingResults.iceServers): IceServerCallback builds a
 * PeerConnection.IceServer from url, with username/credential ("" when absent). Its kotlinx serializer
 * is not written yet.
 */
public final class IceServerInfo {
    public final String url;
    public final String username;
    public final String credential;

    public IceServerInfo(String url, String username, String credential) {
        this.url = url;
        this.username = username;
        this.credential = credential;
    }
}
