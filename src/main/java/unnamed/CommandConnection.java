package unnamed;

import java.io.IOException;

import okhttp3.WebSocket;

/**
 * A Zmodo command-server WebSocket after its login reply (ZmodoCloudCamera.openCommandConnection),
 * kept per camera for pan/tilt. closed is set when the socket fails or closes. The login message
 * is in the sources; the pan/tilt message is not, so send fails and the caller logs the pan/tilt
 * failure (CallbackRunnable kind 24).
 */
public final class CommandConnection {
    public final WebSocket connection;
    public final String tokenId;
    public volatile boolean closed;

    public CommandConnection(WebSocket connection, String tokenId) {
        this.connection = connection;
        this.tokenId = tokenId;
    }

    /** Direction 1-4 moves, 0 stops. */
    public void send(int direction, String camera) throws IOException {
        throw new IOException("Zmodo pan/tilt command format is not available");
    }
}
