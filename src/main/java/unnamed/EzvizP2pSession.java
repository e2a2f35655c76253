package unnamed;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * One EZVIZ P2P (UDP) attempt of EzvizSessionThread: the socket, the state the thread reads while it
 * sets up the session, and the queue of received media units.
 *
 * Only the socket parts are here. The packet header values (createHeader), the wrapping and the
 * handshake of the data session, the punch packet, the local endpoint encoding and the receive loop
 * are not in the sources: those steps throw RelayException, so the thread marks P2P unsupported and
 * streams through the EZVIZ cloud relay, as its catch already does.
 */
public final class EzvizP2pSession {
    private static final String NOT_AVAILABLE = "EZVIZ P2P transport is not available; using the cloud relay";

    public final EzvizP2pConfig config;
    public final DatagramSocket socket;
    public final InetSocketAddress localEndpoint;

    public volatile boolean closed;
    public volatile boolean punched;
    public volatile boolean dataStarted;
    public volatile int failedServers;
    public volatile int serverError;
    public volatile int peerPort;
    public volatile InetSocketAddress peerAddress;
    public volatile int udpPackets;
    public volatile int v3Messages;
    public volatile long bytesReceived;

    public int sequence;
    public int packetIndex;
    public int sessionId;
    public String transactionId;

    /** Datagrams to send again later: (Long due time in ms, byte[] datagram). */
    public final List<ValuePair> pendingResends = new ArrayList<>();
    /** Received media units, oldest first; guard with the session's monitor. */
    public final ArrayDeque<byte[]> incoming = new ArrayDeque<>();

    public EzvizP2pSession(EzvizP2pConfig config) throws IOException {
        this.config = config;
        this.socket = new DatagramSocket();
        this.localEndpoint = new InetSocketAddress(socket.getLocalAddress(), socket.getLocalPort());
    }

    public static FrameOptions createHeader(EzvizP2pSession session, int kind) throws RelayException {
        throw new RelayException(NOT_AVAILABLE);
    }

    public static byte[] encodeEndpoint(InetSocketAddress endpoint) throws RelayException {
        throw new RelayException(NOT_AVAILABLE);
    }

    public static byte[] punchPacket() throws RelayException {
        throw new RelayException(NOT_AVAILABLE);
    }

    public String newTransactionId() throws RelayException {
        throw new RelayException(NOT_AVAILABLE);
    }

    public byte[] createHandshake() throws RelayException {
        throw new RelayException(NOT_AVAILABLE);
    }

    public byte[] wrap(byte[] message) throws RelayException {
        throw new RelayException(NOT_AVAILABLE);
    }

    public void sendTo(int port, String host, byte[] data) throws IOException {
        sendPacket(data, new InetSocketAddress(InetAddress.getByName(host), port));
    }

    public void sendPacket(byte[] data, InetSocketAddress target) throws IOException {
        if (closed) {
            return;
        }
        socket.send(new DatagramPacket(data, data.length, target));
    }

    /** Sends a datagram of the data session to the peer. */
    public void sendData(byte[] data) throws IOException {
        InetSocketAddress peer = peerAddress;
        if (peer != null) {
            sendPacket(data, peer);
        }
    }

    /**
     * Waits up to timeoutMs until the condition holds or the session closes; returns whether the
     * condition held.
     */
    public boolean await(long timeoutMs, Supplier2 condition) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (this) {
            while (!closed && !Boolean.TRUE.equals(condition.invoke())) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    break;
                }
                try {
                    wait(left);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            return Boolean.TRUE.equals(condition.invoke());
        }
    }

    public void close() {
        closed = true;
        socket.close();
        synchronized (this) {
            notifyAll();
        }
    }
}
