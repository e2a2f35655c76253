package unnamed;

/**
 * What the cloud hands out for joining a camera's Agora channel: the Agora app id, this client's
 * uid, the camera's uid in the channel, the RTC token, and whether the camera streams peer to peer.
 * A renewed token replaces the whole object.
 */
public final class AgoraCredentials {
    public final String appId;
    public final int uid;
    public final int remoteUid;
    public final String token;
    public final boolean p2pMode;

    public AgoraCredentials(String appId, int uid, int remoteUid, String token, boolean p2pMode) {
        this.appId = appId;
        this.uid = uid;
        this.remoteUid = remoteUid;
        this.token = token;
        this.p2pMode = p2pMode;
    }
}
