package unnamed;

/**
 * The Raltara P2P account of one registration (RaltaraSession.registerUser: the Mars service's
 * accessId and accessToken). id (the client id in the packets and the key of
 * RaltaraClient.registry), sessionId and deviceId are numbers the P2P server assigns at login;
 * that exchange is not in the sources, so they stay 0.
 */
public final class CameraInfo2 {
    public final String accessId;
    public final String accessToken;
    public long id;
    public long sessionId;
    public long deviceId;

    public CameraInfo2(String accessId, String accessToken) {
        this.accessId = accessId;
        this.accessToken = accessToken;
    }
}
