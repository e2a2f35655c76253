/*
 * Pairs a UDP socket with the peer address it talks to, as an immutable value whose equality and
 * hash depend on both parts. Two instances built from the same socket and peer therefore match as
 * map keys or set entries.
 */
package unnamed;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;

public final class Connection {
    public final InetSocketAddress peer;
    public final DatagramSocket socket;

    public Connection(DatagramSocket datagramSocket, InetSocketAddress inetSocketAddress) {
        this.socket = datagramSocket;
        this.peer = inetSocketAddress;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Connection)) {
            return false;
        }
        Connection connection = (Connection) obj;
        return this.socket.equals(connection.socket) && this.peer.equals(connection.peer);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Mixes both fields, as equals compares both, so equal connections always hash alike.
        return this.peer.hashCode() + (this.socket.hashCode() * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Connection(socket=" + this.socket + ", peer=" + this.peer + ")";
    }
}
