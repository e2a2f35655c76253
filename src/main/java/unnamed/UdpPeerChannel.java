/*
 * Wraps a DatagramSocket as a transport tied to one peer address. write sends each buffer as one
 * datagram to the peer, with writers serialized on sendLock. read blocks until a datagram from the
 * peer's host arrives and returns its length. close closes the socket.
 */
package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public final class UdpPeerChannel implements DatagramTransport {
    public final DatagramSocket socket;
    public final InetSocketAddress peerAddress;
    public final Object sendLock;

    public UdpPeerChannel(DatagramSocket socket, InetSocketAddress peerAddress) {
        this.socket = socket;
        this.peerAddress = peerAddress;
        this.sendLock = new Object();
    }

    @Override
    public final InetSocketAddress getRemoteAddress() {
        return this.peerAddress;
    }

    @Override
    public final int read(byte[] buffer) throws IOException {
        DatagramPacket packet;
        // Ignore datagrams that did not come from the peer.
        do {
            // A fresh packet on each pass resets its length to the full buffer, because receive
            // shrinks it to the size of the last datagram. Only the IP address is compared, not
            // the port.
            packet = new DatagramPacket(buffer, buffer.length);
            this.socket.receive(packet);
        } while (!kotlin.jvm.internal.Intrinsics.areEqual(packet.getAddress(), this.peerAddress.getAddress()));

        return packet.getLength();
    }

    @Override
    public final void close() {
        this.socket.close();
    }

    @Override
    public final void write(byte[] data) throws IOException {
        synchronized (this.sendLock) {
            this.socket.send(new DatagramPacket(data, data.length, this.peerAddress));
        }
    }
}
