package unnamed;

import java.net.InetSocketAddress;

/**
 * One datagram a P2P client received: its bytes, trimmed to the received length, and the sender.
 */
public final class P2pPacket {
    public final byte[] data;
    public final InetSocketAddress address;

    public P2pPacket(byte[] data, InetSocketAddress address) {
        this.data = data;
        this.address = address;
    }
}
