/*
 * Mutable holder for a connection's host, port, channel, path, user and password.
 */
package unnamed;

public final class ConnectionInfo {
    public int port;
    public int channel;
    public String path;
    public String user;
    public String password;
    public String host;
}
