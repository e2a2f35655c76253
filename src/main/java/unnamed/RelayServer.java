package unnamed;

/**
 * The EZVIZ cloud relay (VTM) server a live stream goes through: host, TCP port and the VTDU token
 * sent as the stream's "ssn" parameter.
 */
public final class RelayServer {
    public String host;
    public int port;
    public String token;
}
