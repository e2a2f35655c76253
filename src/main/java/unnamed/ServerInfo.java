package unnamed;

/**
 * One EZVIZ P2P server (host and UDP port), from the device's P2P list or the P2P configuration
 * response. EzvizSessionThread sends its setup packets to each one.
 */
public final class ServerInfo {
    public final String host;
    public final int port;

    public ServerInfo(String host, int port) {
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return host + ":" + port;
    }
}
