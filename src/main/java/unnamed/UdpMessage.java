/*
 * Holds a UDP payload with a port and a socket address in final fields. The byte array is kept as
 * passed, not copied.
 */
package unnamed;

import java.net.InetSocketAddress;

public final class UdpMessage {
    public final byte[] data;
    public final int port;
    public final InetSocketAddress address;

    public UdpMessage(int port, InetSocketAddress address, byte[] data) {
        this.data = data;
        this.port = port;
        this.address = address;
    }
}
