/*
 * Connects over UDP to a camera identified by its UID. connect() asks a list of lookup hosts, one
 * at a time, for a register and relay address. It then registers this client and tries the local,
 * mapped and relay targets returned until one confirms. Control messages go out through sendRaw,
 * and sendWithRetry resends them while awaitResponse polls the socket for a matching reply.
 * sendData, sendAck and sendHeartbeat need remoteAddress, deviceId and tid, which only a
 * successful connect() sets, and close() clears remoteAddress again.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.collections.SlidingWindowKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

/**
 * UDP client that connects to a Reolink camera by UID through the Reolink P2P servers.
 */
public final class ReolinkP2pClient implements Closeable {
    public final String uid;
    /**
     * The constructor gives it a 100 ms read timeout, so receive calls return regularly instead of
     * blocking.
     */
    public final DatagramSocket socket;
    public final SecureRandom rng = new SecureRandom();

    /**
     * Null until connect() succeeds and again after close(). Each sender copies it once into a
     * local, so the null check and the send see the same value.
     */
    public volatile InetSocketAddress remoteAddress;
    public int deviceId;                                    // did from the device's confirmation
    /**
     * Holds the tid (1..255) of the C2D_T exchange that produced the confirmation.
     */
    public int tid;                                         // transaction id used for heartbeats
    /**
     * Starts at 0. It is read and incremented only inside sendLock and is written into each block
     * header as an int.
     */
    public long sendSequence;                               // sequence number of the next outbound block
    public final TreeMap<Long, byte[]> sendQueue = new TreeMap<>();  // sent data blocks by sequence number
    public final Object sendLock = new Object();            // guards the send queue
    /**
     * Keys are received sequence numbers. sendAck reports which keys from receiveBase up to the
     * highest key are present.
     */
    public final TreeMap<Long, Object> receivedMap = new TreeMap<>();
    /**
     * First sequence not yet received in order. sendAck reports receiveBase - 1 as the last
     * in-order sequence.
     */
    public long receiveBase;
    public long lastHeartbeatTime;     // ms of last sendHeartbeat()
    public long lastAckTime;
    /**
     * Random per client and sent as cid in registration, connect, confirmation and heartbeat
     * messages.
     */
    public final int clientId;
    public final Converter handler;
    public final CameraInputStream receiver;
    /**
     * Each write, even a single byte, becomes its own sendData call and so its own
     * sequence-numbered block.
     */
    public final java.io.OutputStream sender = new java.io.OutputStream() { // openCameraStream writes requests through it
        @Override public void write(int b) throws IOException { sendData(new byte[]{(byte) b}); }
        @Override public void write(byte[] b, int off, int len) throws IOException { sendData(java.util.Arrays.copyOfRange(b, off, off + len)); }
    };
    public final ByteQueue heartbeatTask;

    public ReolinkP2pClient(final String uid, final Converter converter) throws SocketException {
        this.uid = uid;
        this.handler = converter;
        // try up to 20 random ports from 53500..54000, then fall back to any free port
        final List ports = CollectionsKt.toMutableList(new IntRange(53500, 54000));
        Collections.shuffle(ports);
        final Iterator iterator = CollectionUtils.take(ports, 20).iterator();
        DatagramSocket socket;
        while (true) {
            if (!iterator.hasNext()) {
                // None of the 20 candidates could be bound, so the system picks any free port.
                socket = new DatagramSocket();
                break;
            }
            final int port = ((Number) iterator.next()).intValue();
            try {
                socket = new DatagramSocket(port);
            }
            catch (SocketException ex) {
                // A port that cannot be bound is skipped in favour of the next candidate.
                continue;
            }
            break;
        }
        // With this timeout, receive throws SocketTimeoutException after 100 ms. receivePacket
        // turns that into null so awaitResponse can recheck its deadline.
        socket.setSoTimeout(100);
        this.socket = socket;
        this.clientId = this.rng.nextInt();
        this.receiver = new CameraInputStream(this);
        this.heartbeatTask = new ByteQueue(this, (byte) 1);
    }

    /**
     * The ampersand is replaced first so the ampersands in the later entities are not escaped
     * again; for example, a<b&c becomes a&lt;b&amp;c.
     */
    public static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    /**
     * Sets the tag on the shared logger on every call. The message, with its fixed prefix, is
     * logged only when INFO is loggable.
     */
    public static void log(final String message) {
        final Logger2 instance = Logger2.INSTANCE;
        instance.setTag("i36");
        final Throwable t = new Throwable();
        final LogLevel info = LogLevel.INFO;
        if (instance.isLoggable(info)) {
            Logger2.INSTANCE.log(info, "[Reolink] [P2P] ".concat(message), null, t);
        }
    }

    /**
     * Acknowledges received blocks to the connected device. It does nothing before connect() or
     * after close().
     */
    public final void sendAck() throws IOException {
        final InetSocketAddress remoteAddress = this.remoteAddress;
        if (remoteAddress == null) {
            return;
        }
        long lastInOrder;
        // Before anything has arrived in order, the last in-order value is 4294967295, which is -1
        // as an int, and the flag field is then -1 too. Otherwise the flag is 0.
        if (this.receiveBase == 0L) {
            lastInOrder = 4294967295L;
        }
        else {
            lastInOrder = this.receiveBase - 1L;
        }
        final TreeMap<Long, Object> receivedMap = this.receivedMap;
        Long highestKey;
        if (receivedMap.isEmpty()) {
            highestKey = null;
        }
        else {
            highestKey = receivedMap.lastKey();
        }
        long highest;
        if (highestKey != null) {
            highest = highestKey;
        }
        else {
            // An empty map makes highest equal to receiveBase - 1, which yields an empty bitmap
            // below.
            highest = this.receiveBase - 1L;
        }
        byte[] received;
        // Bitmap byte i is 1 when sequence receiveBase + i is in the map. For example, receiveBase
        // 10 with keys 12 and 13 gives highest 13 and the bytes 0,0,1,1.
        if (highest >= this.receiveBase) {
            received = new byte[(int)(highest - this.receiveBase + 1L)];
            for (int i = 0; i < received.length; ++i) {
                received[i] = (byte)(this.receivedMap.containsKey(this.receiveBase + i) ? 1 : 0);
            }
        }
        else {
            // Keys that all lie below receiveBase also leave the bitmap empty.
            received = new byte[0];
        }
        // The 28-byte header is seven little-endian ints: a fixed type constant, deviceId, 0, the
        // flag, lastInOrder, 0 and the bitmap length. The bitmap follows the header.
        final byte[] packet = ByteBuffer.allocate(received.length + 28).order(ByteOrder.LITTLE_ENDIAN).putInt(713543456).putInt(this.deviceId).putInt(0).putInt((int)((lastInOrder == 4294967295L) ? -1 : 0)).putInt((int)lastInOrder).putInt(0).putInt(received.length).put(received).array();
        this.socket.send(new DatagramPacket(packet, packet.length, (SocketAddress)remoteAddress));
    }

    @Override
    public final void close() {
        // Cleared before the socket closes so the senders' null checks make them skip sending.
        this.remoteAddress = null;
        this.socket.close();
    }

    /**
     * Tries the hosts in order and returns at the first target that confirms. Each failure is
     * logged and kept as lastError, and if every host fails, an IOException wrapping the last
     * error is thrown.
     */
    public final void connect() {
        final List primaryHosts = CollectionsKt.listOf("p2p.reolink.com");
        // IntRange is inclusive, so the numbered hosts run 1 through 11. That gives 12 hosts in
        // total, with the primary host first.
        final IntRange range = new IntRange(1, 11);
        final List<String> list = new ArrayList<String>(CollectionsKt.collectionSizeOrDefault(range, 10));
        final Iterator iterator = range.iterator();
        while (true) {
            final IntIterator numbers = (IntIterator) iterator;
            if (!numbers.hasNext()) {
                break;
            }
            list.add("p2p" + numbers.nextInt() + ".reolink.com");
        }
        final List hosts = CollectionUtils.plus(primaryHosts, list);
        final String escapedUid = escapeXml(this.uid);
        IOException lastError = null;
        for (final Object entry : hosts) {
            final String host = (String) entry;
            // Leaving this labelled block moves on to the next host. It is used when the lookup
            // reply lacks a register or relay address.
            hostAttempt: {
                try {
                    // Looks up the UID on port 9999. sendRequest retries for up to 4 seconds and
                    // throws SocketTimeoutException, caught below, if no M2C_Q_R arrives.
                    final Discovery query = sendRequest(this, new InetSocketAddress(InetAddress.getByName(host), 9999), "<C2M_Q><uid>" + escapedUid + "</uid><p>MAC</p></C2M_Q>", "M2C_Q_R");
                    final InetSocketAddress registerAddress = query.parseAddress("reg");
                    final InetSocketAddress relayAddress = query.parseAddress("relay");
                    log(host + ": register " + registerAddress + ", relay " + relayAddress);
                    if (registerAddress == null) {
                        break hostAttempt;
                    }
                    if (relayAddress == null) {
                        break hostAttempt;
                    }
                    try {
                        // Picks the first IPv4, non-loopback address found on an up, non-loopback
                        // interface. It is sent to the register server as this client's ip,
                        // together with the socket's local port.
                        final Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
                        InetAddress nextElement = null;
                    search:
                        while (true) {
                            if (networkInterfaces != null) {
                                while (networkInterfaces.hasMoreElements()) {
                                    final NetworkInterface networkInterface = networkInterfaces.nextElement();
                                    if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                                        continue;
                                    }
                                    final Enumeration<InetAddress> inetAddresses = networkInterface.getInetAddresses();
                                    while (inetAddresses.hasMoreElements()) {
                                        nextElement = inetAddresses.nextElement();
                                        if (nextElement instanceof Inet4Address && !((Inet4Address)nextElement).isLoopbackAddress()) {
                                            // break out of all loops
                                            break search;
                                        }
                                    }
                                }
                            }
                            // Reached only when no address matched. nextElement may still hold the
                            // last rejected candidate, so it is reset.
                            nextElement = null;
                            break;
                        }
                        if (nextElement == null) {
                            throw new IOException("No local IPv4 address");
                        }
                        final String uidXml = escapeXml(this.uid);
                        final String hostAddress = nextElement.getHostAddress();
                        final int localPort = this.socket.getLocalPort();
                        final String relayHostAddress = relayAddress.getAddress().getHostAddress();
                        final Discovery registration = sendRequest(this, registerAddress, "<C2R_C><uid>" + uidXml + "</uid><cli><ip>" + hostAddress + "</ip><port>" + localPort + "</port></cli><relay><ip>" + relayHostAddress + "</ip><port>" + relayAddress.getPort() + "</port></relay><cid>" + this.clientId + "</cid><debug>false</debug><family>4</family><p>MAC</p><r>3</r></C2R_C>", "R2C_C_R");
                        // A non-zero rsp throws, and the catch below logs it before trying the
                        // next host.
                        if (registration.parseIntField("rsp") != 0) {
                            throw new IOException("Reolink registration rejected UID (rsp " + registration.parseIntField("rsp") + ")");
                        }
                        // A sid that is not a number becomes 0.
                        final Long sid = StringsKt.toLongOrNull(registration.getField("sid"), 10);
                        final long sessionId = (sid != null) ? ((long)sid) : 0L;
                        final InetSocketAddress deviceAddress = registration.parseAddress("dev");
                        ObjectPair localPair;
                        if (deviceAddress != null) {
                            localPair = new ObjectPair(deviceAddress, "local");
                        }
                        else {
                            localPair = null;
                        }
                        final InetSocketAddress mappedAddress = registration.parseAddress("dmap");
                        ObjectPair mapPair;
                        if (mappedAddress != null) {
                            mapPair = new ObjectPair(mappedAddress, "map");
                        }
                        else {
                            mapPair = null;
                        }
                        final InetSocketAddress relayTarget = registration.parseAddress("relay");
                        // Targets are tried in the order local, map, relay. Any target the
                        // registration did not supply is dropped.
                        final List targets = CollectionsKt.listOfNotNull(new ObjectPair[] { localPair, mapPair, (relayTarget != null) ? new ObjectPair(relayTarget, "relay") : null });
                        // The handler receives 60 once registration succeeds and 100 once a target
                        // confirms.
                        this.handler.convert(60);
                        log("Registered, sid " + sessionId + ", targets " + CollectionUtils.joinToString(targets, null, null, null, (Converter)new ProtocolHandler((byte)13), 31));
                        final Iterator targetIterator = targets.iterator();
                        while (targetIterator.hasNext()) {
                            final ObjectPair target = (ObjectPair) targetIterator.next();
                            final InetSocketAddress targetAddress = (InetSocketAddress) target.first;
                            final String connection = (String) target.second;
                            // nextInt(255) returns 0..254, so the tid is 1..255. The tid that
                            // succeeds is kept for heartbeats.
                            final int requestTid = this.rng.nextInt(255) + 1;
                            final String request = "<C2D_T><sid>" + sessionId + "</sid><conn>" + connection + "</conn><cid>" + this.clientId + "</cid><mtu>1350</mtu></C2D_T>";
                            final SessionFilter filter = new SessionFilter(sessionId, this, connection);
                            try {
                                // Each target gets 2.5 seconds, and only replies the filter built
                                // from this sid and connection type accepts can end the wait.
                                final Discovery confirmation = this.sendWithRetry(targetAddress, request, "D2C_CFM", requestTid, 2500L, filter);
                                final int did = confirmation.parseIntField("did");
                                final String confirm = "<C2R_CFM><sid>" + sessionId + "</sid><conn>" + connection + "</conn><rsp>0</rsp><cid>" + this.clientId + "</cid><did>" + did + "</did></C2R_CFM>";
                                // The confirmation goes to the register server three times, each
                                // with a new tid, because sendRaw does not wait for a reply.
                                for (int j = 0; j < 3; ++j) {
                                    this.sendRaw(this.rng.nextInt(255) + 1, confirm, registerAddress);
                                }
                                log("Connected via " + connection + " " + confirmation.address);
                                this.handler.convert(100);
                                // State is set before sendHeartbeat, which sends nothing while
                                // remoteAddress is null. remoteAddress comes from the
                                // confirmation, not from targetAddress.
                                this.remoteAddress = confirmation.address;
                                this.deviceId = did;
                                this.tid = requestTid;
                                this.sendHeartbeat();
                                return;
                            }
                            catch (IOException ex) {
                                // A failed target only records the error. The loop goes on to the
                                // next target, and after the last target to the next host.
                                lastError = ex;
                                log(connection + " " + targetAddress + " failed: " + ex.getMessage());
                            }
                        }
                    }
                    catch (IOException ex) {
                        lastError = ex;
                        log(host + " failed: " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
                    }
                }
                catch (IOException ex) {
                    lastError = ex;
                    log(host + " failed: " + ex.getClass().getSimpleName() + ": " + ex.getMessage());
                }
            }
        }
        // Every host failed. rethrow lets this checked exception out of a method that declares
        // none, and the message reads null when no error was recorded.
        throw rethrow(new IOException("Reolink UID connection failed (" + (lastError != null ? lastError.getMessage() : null) + ")", lastError));
    }

    /**
     * Each round sends once and then listens for up to 500 ms, so a 2500 ms timeout allows about
     * five sends and a 4000 ms timeout about eight.
     */
    public final Discovery sendWithRetry(final InetSocketAddress address, final String request,
                                    final String expectedType, final int tid,
                                    final long timeoutMs, final Converter matcher) throws IOException {
        // resend the request until a matching response arrives or the timeout passes
        final long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            this.sendRaw(tid, request, address);
            final Discovery response = this.awaitResponse(500L, new ResponseMatcher(tid, expectedType, matcher));
            if (response != null) return response;
        }
        // SocketTimeoutException is an IOException, so connect's catch blocks handle it like any
        // other failure.
        throw new SocketTimeoutException("No " + expectedType + " from " + address);
    }

    /**
     * Uses the tid and did saved by connect and records when it sent. It sends nothing before
     * connect() or after close().
     */
    public final void sendHeartbeat() {
        final InetSocketAddress remote = this.remoteAddress;
        if (remote == null) return;
        this.sendRaw(this.tid, "<C2D_HB><cid>" + this.clientId + "</cid><did>" + this.deviceId + "</did></C2D_HB>", remote);
        this.lastHeartbeatTime = System.currentTimeMillis();
    }

    /**
     * Splits data into blocks of at most 1330 bytes and sends each block as a
     * datagram. Sent blocks are kept in the send queue by sequence number.
     */
    public final void sendData(final byte[] data) throws IOException {
        // When not connected, the error is reported and the data is dropped without an exception.
        final InetSocketAddress remoteAddress = this.remoteAddress;
        if (remoteAddress == null) {
            ErrorLog.error("Not connected");
            return;
        }
        synchronized (this.sendLock) {
            // refuse to queue more blocks once the send queue is full
            if (this.sendQueue.size() > 4096) {
                throw new IOException("Reolink send queue is full");
            }
            // Validates the 1330-byte window size and step, as Kotlin's chunking does, before the
            // data is split.
            SlidingWindowKt.checkWindowSizeStep(1330, 1330);
            final int length = data.length;
            // Capacity is the block count rounded up. For example, 3000 bytes gives 2 + 1 = 3
            // blocks of 1330, 1330 and 340 bytes.
            final List<List<Byte>> chunks = new ArrayList<List<Byte>>(length / 1330 + (length % 1330 == 0 ? 0 : 1));
            // The offset >= 0 test ends the loop if adding 1330 overflows int.
            for (int offset = 0; offset >= 0 && offset < length; offset += 1330) {
                int size = length - offset;
                if (1330 <= size) {
                    size = 1330;
                }
                final List<Byte> chunk = new ArrayList<Byte>(size);
                for (int i = 0; i < size; ++i) {
                    chunk.add(data[i + offset]);
                }
                chunks.add(chunk);
            }
            for (final List<Byte> chunk : chunks) {
                final byte[] payload = CollectionUtils.toByteArray(chunk);
                // Each block takes the next sequence number, and the long is cast to int in the
                // header.
                final long sendSequence = this.sendSequence;
                this.sendSequence = 1L + sendSequence;
                // The 20-byte header is five little-endian ints: a fixed type constant, deviceId,
                // 0, the sequence and the payload length. The payload follows the header.
                final byte[] packet = ByteBuffer.allocate(payload.length + 20).order(ByteOrder.LITTLE_ENDIAN).putInt(713543440).putInt(this.deviceId).putInt(0).putInt((int)sendSequence).putInt(payload.length).put(payload).array();
                // Queued before sending, so a block whose send throws stays in the queue.
                this.sendQueue.put(sendSequence, packet);
                this.socket.send(new DatagramPacket(packet, packet.length, (SocketAddress)remoteAddress));
            }
        }
    }

    public final P2pPacket receivePacket() throws IOException {
        // 2048 bytes holds any block sendData builds, which is at most 1350 bytes. A longer
        // datagram is cut to the buffer size.
        final byte[] buffer = new byte[2048];
        final DatagramPacket packet = new DatagramPacket(buffer, 2048);
        try {
            this.socket.receive(packet);
            // Trimmed to the received length so parsers see only this datagram's bytes.
            final byte[] copy = Arrays.copyOf(buffer, packet.getLength());
            final SocketAddress socketAddress = packet.getSocketAddress();
            return new P2pPacket(copy, (InetSocketAddress)socketAddress);
        }
        catch (SocketTimeoutException ignore) {
            // A timeout is not an error: the caller gets null and polls again.
            return null;
        }
    }

    /**
     * Wraps the body in P2P tags and frames it with tid through ByteUtils2. An IOException from
     * send is rethrown unchanged, even though this method declares none.
     */
    public final void sendRaw(final int tid, final String body, final InetSocketAddress address) {
        try {
            final byte[] packet = ByteUtils2.buildPacket(tid, "<P2P>" + body + "</P2P>");
            this.socket.send(new DatagramPacket(packet, packet.length, (SocketAddress) address));
        }
        catch (IOException ex) {
            throw rethrow(ex);
        }
    }

    /**
     * Polls the socket until the deadline and returns the first parsed response the matcher
     * accepts. Every other response is logged and discarded, not kept for later calls.
     */
    public final Discovery awaitResponse(final long timeoutMs, final Converter matcher) throws IOException {
        final long deadline = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < deadline) {
            final P2pPacket receivePacket = this.receivePacket();
            if (receivePacket == null) {
                continue;
            }
            else {
                final InetSocketAddress sender = receivePacket.address;
                final byte[] data = receivePacket.data;
                final Discovery response = ByteUtils2.parsePacket(data, sender);
                // Unparseable packets are logged only when their first four bytes equal the
                // discovery constant. All other unparseable packets are dropped silently.
                if (response == null) {
                    int magic;
                    // A packet shorter than 4 bytes counts as 0, so it is never logged.
                    if (data.length < 4) {
                        magic = 0;
                    }
                    else {
                        magic = ByteUtils2.readIntLittleEndian(0, data);
                    }
                    if (magic == 713543482) {
                        log("Invalid discovery packet (" + data.length + " bytes) from " + sender);
                    }
                }
                else {
                    if ((Boolean) matcher.convert(response)) {
                        return response;
                    }
                    final String type = response.type;
                    final int tid = response.tid;
                    final InetSocketAddress address = response.address;
                    final String preview = StringsKt.take(response.body, 200);
                    log(new StringBuilder("Ignored ").append(type).append(" (tid ").append(tid).append(") from ").append(address).append(": ").append(preview).toString());
                }
            }
        }
        // The deadline passed without a matching response.
        return null;
    }

    /**
     * Sends a request with a random transaction id and waits up to 4 seconds for the reply.
     */
    public static Discovery sendRequest(final ReolinkP2pClient client,
                                        final InetSocketAddress addr,
                                        final String request,
                                        final String type) throws IOException {
        // nextInt(255) returns 0..254, so the tid falls in 1..255.
        final int tid = 1 + client.rng.nextInt(255);
        return client.sendWithRetry(addr, request, type, tid, 4000L,
                (Converter) new ProtocolHandler((byte) 14));
    }

    // throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // The cast to T is erased, so any Throwable, checked or not, is thrown as it is. The
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
