package unnamed;

import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The Raltara P2P client shared by every ProbeSender of one account id (registry): one UDP socket,
 * one receive thread (TaskDispatcher3 kind 23) feeding the registered PacketReceivers, one packet
 * sequence. attempts counts the senders; ProbeSender.disconnect closes it when the last leaves.
 * The server login that fills routingSessionId, the session key, the server address and the
 * device list (name -> TID) and sets routingReady is not in the sources: disconnect() resets
 * those, and a connect then goes on with the devices ProbeSender already knows (or fails with
 * "No devices in InitInfoResp").
 */
public final class RaltaraClient {
    public static final HashMap registry = new HashMap();

    public final CameraInfo2 config;
    public final DatagramSocket socket;
    public final Thread receiveThread;
    public final CopyOnWriteArrayList pendingRequests = new CopyOnWriteArrayList();
    public final AtomicInteger sequence = new AtomicInteger();
    public final List devices = new CopyOnWriteArrayList();
    public volatile boolean closed;
    public int attempts;
    public volatile long routingSessionId;
    public volatile boolean routingReady;
    public volatile MtpKey sessionKey;
    public volatile InetSocketAddress serverAddress;

    public RaltaraClient(CameraInfo2 config) throws SocketException {
        this.config = config;
        this.socket = new DatagramSocket();
        Thread thread = new Thread(new TaskDispatcher3(this, (byte) 23), "RaltaraReceive");
        thread.setDaemon(true);
        thread.start();
        this.receiveThread = thread;
    }

    public final MtpKey getSessionKey() {
        return this.sessionKey;
    }

    public final InetSocketAddress getServerAddress() {
        return this.serverAddress;
    }

    /** Resets the routing state (ProbeSender.connectSession calls it when routingReady is clear). */
    public final void disconnect() {
        this.routingSessionId = 0L;
        this.sessionKey = null;
        this.serverAddress = null;
        this.devices.clear();
    }
}
