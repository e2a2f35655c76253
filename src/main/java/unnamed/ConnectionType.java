/*
 * The two kinds of connection: over a LAN or over a mobile network.
 */
package unnamed;

public enum ConnectionType {
    CONNECTION_LAN,
    CONNECTION_MOBILE;
}
