package unnamed;

import org.json.JSONObject;

/**
 * A signed-in Zmodo account (ZmodoCloudCamera.login): the API base it signed in at, the bearer
 * token, when the token expires (epoch ms) and the login reply's "access_server" object (command
 * servers and token id for PTZ).
 */
public final class AccessSession {
    public final String serverUrl;
    public final String accessToken;
    public final long expiresAt;
    public final JSONObject accessServer;

    public AccessSession(String serverUrl, String accessToken, long expiresAt, JSONObject accessServer) {
        this.serverUrl = serverUrl;
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
        this.accessServer = accessServer;
    }
}
