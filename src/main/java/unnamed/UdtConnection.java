/*
 * Runs a UDT-style reliable transport over one UDP socket to a single peer. connect() starts a
 * receiver thread and blocks until receiveLoop finishes the handshake, which fixes the peer's
 * session id, the negotiated mtu and the first expected sequence. receiveLoop then moves in-order
 * data payloads through reorderBuffer into receiveQueue, answers with ACK and loss reports, and
 * drives resends, keep-alives and the 20 s idle timeout. write() splits outgoing data into
 * sequenced packets, which stay in unackedPackets until an ACK removes them; a loss report resends
 * them. close() may come from any thread: it sends CLOSE once a peer session is known, closes the
 * socket and interrupts the receiver.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.channels.DatagramChannel;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class UdtConnection implements Closeable {

    /**
     * Control types matched in receiveLoop's switch; the sendPacket calls pass the same values as
     * the literals 2, 3 and 5.
     */
    private static final int ACK = 2;
    private static final int LOSS_REPORT = 3;
    private static final int CLOSE = 5;
    /**
     * Every packet starts with four big-endian words: header word, info, timestamp and destination
     * session.
     */
    private static final int HEADER = 16;

    public final DatagramSocket socket;
    public final InetSocketAddress peerAddress;
    public final CameraEncodingAlgorithm logger;
    /**
     * Drawn from 1 to 2147483646, so it is never 0; receiveLoop still accepts a handshake whose
     * destination is 0.
     */
    public final int localSessionId;
    /**
     * Drawn from 1 to 1073741823; write() numbers packets from it and the handshake announces it.
     */
    public final int initialSeq;
    public final CountDownLatch handshakeLatch;
    /**
     * Holds in-order payloads; its capacity of 1024 matches the window sent in the handshake and
     * the limit on how far ahead a data packet may be buffered.
     */
    public final ArrayBlockingQueue receiveQueue;
    /**
     * Maps sequence to payload for packets that arrived ahead of recvBaseSeq; receiveLoop and
     * requestRetransmit read and change it.
     */
    public final HashMap reorderBuffer;
    /**
     * Maps sequence to the full packet bytes from write(); the writing thread adds entries while
     * the receiver thread removes and resends them.
     */
    public final ConcurrentHashMap unackedPackets;
    /**
     * Origin for the microsecond timestamps written into every header.
     */
    public final long startNanos;
    public final CameraInputStream ticker;
    /**
     * Zero until a valid handshake arrives; sendPacket uses it as the destination, and close()
     * sends CLOSE only when it is nonzero.
     */
    public int peerSessionId;
    public int peerCookie;
    /**
     * Packet size limit including the 16-byte header; it starts at 1400 and a handshake can only
     * lower it, to the peer's value.
     */
    public int mtu;
    /**
     * Next sequence that write() assigns, wrapping within 31 bits.
     */
    public int nextSeq;
    /**
     * Next sequence expected from the peer; set from the first valid handshake and advanced with
     * 31-bit wrap as payloads reach receiveQueue.
     */
    public int recvBaseSeq;
    /**
     * Incremented before each ACK and sent as its info field, so successive ACKs carry 1, 2, 3 and
     * so on.
     */
    public int sendSeq;
    public volatile boolean closed;
    public volatile IOException failure;
    public Thread receiverThread;
    public volatile int statusCode;
    public volatile int dataPacketCount;
    public volatile int ackCount;
    private int messageNumber;

    public UdtConnection(DatagramSocket socket, InetSocketAddress peerAddress, CameraEncodingAlgorithm logger) {
        this.socket = socket;
        this.peerAddress = peerAddress;
        this.logger = logger;
        this.localSessionId = new SecureRandom().nextInt(2147483646) + 1;
        this.initialSeq = new SecureRandom().nextInt(1073741823) + 1;
        this.nextSeq = initialSeq;
        this.mtu = 1400;
        this.handshakeLatch = new CountDownLatch(1);
        this.receiveQueue = new ArrayBlockingQueue<>(1024);
        this.reorderBuffer = new HashMap<>();
        this.unackedPackets = new ConcurrentHashMap<>();
        this.startNanos = System.nanoTime();
        this.ticker = new CameraInputStream(this);
    }

    // Bit 2 of the mask selects an empty payload, bit 4 a zero info field.
    public static void sendPacket(UdtConnection connection, int messageType, int[] cookie, int header, int footer) throws IOException {
        // A footer of 14 sets bits 2 and 4, so the null array passed by close() and by the
        // keep-alive is replaced before use and info becomes 0.
        int[] words = (footer & 2) != 0 ? new int[0] : cookie;
        int info = (footer & 4) != 0 ? 0 : header;
        int destination = connection.peerSessionId;
        // Microseconds since construction, truncated to int.
        int timestamp = (int) ((System.nanoTime() - connection.startNanos) / 1000);
        ByteBuffer buffer = ByteBuffer.allocate(16 + (words.length << 2));
        // Bit 31 marks a control packet and bits 16-30 hold its type, so type 2 gives 0x80020000
        // and a handshake, type 0, gives exactly 0x80000000.
        buffer.putInt((messageType << 16) | 0x80000000).putInt(info).putInt(timestamp).putInt(destination);
        for (int word : words) {
            buffer.putInt(word);
        }
        byte[] packet = buffer.array();
        connection.sendRaw(packet);
    }

    // Acknowledges progress and reports the gap up to the closest buffered sequence. The ACK
    // carries the next expected sequence, RTT and its variance (UDT's initial 100 ms and 50 ms, as
    // no RTT is measured here) and the free receive slots.
    public final void requestRetransmit() throws IOException {
        int base = recvBaseSeq;
        // Queued and out-of-order payloads both count against the 1024 window; for example, 1000
        // queued and 4 buffered leave 20 free slots.
        int freeSlots = 1024 - receiveQueue.size() - reorderBuffer.size();
        // A footer of 8 keeps both the payload and the info field, so the ACK's info is the
        // incremented sendSeq.
        sendPacket(this, 2, new int[]{base, 100000, 50000, freeSlots}, ++sendSeq, 8);
        // A loss report goes out only when some packet is buffered past a gap.
        if (!reorderBuffer.isEmpty()) {
            Set keys = reorderBuffer.keySet();
            Iterator iterator = keys.iterator();
            if (iterator.hasNext()) {
                Object minKey = iterator.next();
                if (iterator.hasNext()) {
                    Integer firstKey = (Integer) minKey;
                    // Distance ahead of recvBaseSeq is taken modulo 2^31, so the nearest key is
                    // still found after the sequence wraps.
                    int minDistance = firstKey.intValue() - recvBaseSeq & 0x7fffffff;
                    do {
                        Object candidate = iterator.next();
                        Integer candidateKey = (Integer) candidate;
                        int distance = candidateKey.intValue() - recvBaseSeq & 0x7fffffff;
                        if (minDistance > distance) {
                            minKey = candidate;
                            minDistance = distance;
                        }
                    } while (iterator.hasNext());
                }

                // The gap runs from recvBaseSeq to the key before the nearest buffered one. For
                // example, base 100 with {103, 105} buffered gives {100|0x80000000, 102}, while
                // {101} gives lastMissing 100, equal to base, so the single entry {100}.
                int lastMissing = ((Number) minKey).intValue() - 1 & 0x7fffffff;
                int expected = recvBaseSeq;
                int[] payload = lastMissing == expected ? new int[]{lastMissing} : new int[]{expected | Integer.MIN_VALUE, lastMissing};
                // A footer of 12 keeps the payload and zeros the info field.
                sendPacket(this, 3, payload, 0, 12);
            } else {
                ErrorLog.emptyError();
            }
        }
    }

    @Override
    public final void close() {
        // The flag makes repeated calls do nothing and ends receiveLoop's while condition.
        if (!closed) {
            closed = true;

            try {
                // CLOSE goes only to a peer that has sent its session id, and a send failure is
                // ignored so the socket still gets closed.
                if (peerSessionId != 0) {
                    sendPacket(this, 5, null, 0, 14);
                }
            } catch (Exception ignored) {
            }

            // Closing the socket makes a blocked receive fail, and the interrupt reaches the
            // receiver thread if it is waiting elsewhere.
            socket.close();
            Thread thread = receiverThread;
            if (thread != null) {
                thread.interrupt();
            }
        }
    }

    public final void checkError() {
        try {
            // A stored failure is rethrown as is, checked or not, through sneakyThrow; otherwise a
            // closed connection is passed to ErrorLog.error.
            IOException error = failure;
            if (error != null) {
                throw error;
            } else if (closed) {
                ErrorLog.error("Tapo P2P connection closed");
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void connect() throws InterruptedException, SocketException, SocketTimeoutException {
        // Connecting limits received datagrams to the peer's address, and the 10 ms timeout lets
        // receiveLoop check its timers between packets.
        socket.connect(peerAddress);
        socket.setSoTimeout(10);
        // Starts a non-daemon thread running a SeedProvider built on this connection; the wait
        // below ends early only after receiveLoop counts down handshakeLatch.
        receiverThread = kotlin.concurrent.ThreadsKt.thread(true, false, null, "", -1, (kotlin.jvm.functions.Function0) new SeedProvider(this, (byte) 9));
        // On the 12 s timeout the connection is closed before throwing; on success, checkError
        // still surfaces any failure or close that happened meanwhile.
        if (!handshakeLatch.await(12L, TimeUnit.SECONDS)) {
            close();
            throw new SocketTimeoutException("Tapo UDT handshake timed out");
        } else {
            checkError();
        }
    }

    public final void sendHandshake(int cookie) throws IOException {
        // Twelve words plus the 16-byte header make 64 bytes, the minimum length receiveLoop
        // accepts for a handshake.
        int[] packet = new int[12];

        // Handshake version and socket type.
        packet[0] = 4;
        packet[1] = 1;
        int currentMtu = mtu;
        int currentCookie = peerCookie;
        byte[] addressBytes = peerAddress.getAddress().getAddress();
        // The peer's address bytes are reversed and read big-endian, which gives the address as a
        // little-endian int.
        int addressValue = ByteBuffer.wrap(kotlin.collections.ArraysKt.reversedArray(addressBytes)).getInt();
        packet[2] = this.initialSeq;
        packet[3] = currentMtu;
        // Flow window equal to receiveQueue's capacity.
        packet[4] = 1024;
        // The argument lands in the word that receiveLoop reads as the request type: 0 before the
        // peer's session id is known, -1 afterwards.
        packet[5] = cookie;
        packet[6] = this.localSessionId;
        // Echoes the cookie from the peer's last valid handshake, or 0 until one arrives.
        packet[7] = currentCookie;
        packet[8] = addressValue;
        packet[9] = 0;
        packet[10] = 0;
        packet[11] = 0;
        sendPacket(this, 0, packet, 0, 12);
    }

    public final void receiveLoop() throws IOException {
        // One 64 KiB buffer is reused for every datagram, so buffered payloads are copied out of
        // it.
        byte[] buffer = new byte[65536];

        // Reset whenever a packet for this session arrives, so the 20 s check measures idle time.
        long startSec = System.nanoTime();
        long lastHandshakeSent = 0L;
        long lastRetransmit = 0L;
        long lastRed = 0L;
        long alive = 0L;
        boolean handshakeDone = false;

        packets:
        while (!closed) {
            long now = System.nanoTime();
            // The handshake is resent every 250 ms until it completes.
            if (!handshakeDone && now - lastHandshakeSent >= 250000000) {
                sendHandshake(peerSessionId == 0 ? 0 : -1);
                lastHandshakeSent = now;
            }

            // ACK and loss reports go out every 10 ms, but only after some data has arrived.
            if (handshakeDone && dataPacketCount > 0 && now - lastRetransmit >= 10000000) {
                requestRetransmit();
                lastRetransmit = now;
            }

            // Every unacknowledged packet is resent every 500 ms, whether or not a loss report
            // asked for it.
            if (handshakeDone && now - lastRed >= 500000000) {
                for (Object pending : unackedPackets.values()) {
                    sendRaw((byte[]) pending);
                }

                lastRed = now;
            }

            // A type-1 keep-alive with no payload and zero info goes out each second.
            if (handshakeDone && now - alive >= 1000000000) {
                sendPacket(this, 1, null, 0, 14);
                alive = now;
            }

            // Twenty seconds without a packet for this session ends the loop with this exception.
            if (now - startSec > 20000000000L) {
                throw new SocketTimeoutException("Tapo UDT peer timed out");
            }

            DatagramPacket packet = new DatagramPacket(buffer, 65536);

            try {
                // A 10 ms timeout just restarts the loop so the timers run again.
                socket.receive(packet);
            } catch (SocketTimeoutException timeout) {
                continue;
            }

            // Datagrams shorter than the header are dropped.
            if (packet.getLength() < HEADER) {
                continue;
            }

            ByteBuffer reader = ByteBuffer.wrap(buffer, 0, packet.getLength());
            int headerWord = reader.getInt();
            // Word 1 and the timestamp are skipped.
            reader.getInt();
            reader.getInt();
            int peerSession = reader.getInt();
            // A handshake may still be addressed to session 0 before the peer knows ours.
            if (peerSession == localSessionId || peerSession == 0 && headerWord == Integer.MIN_VALUE) {

                startSec = System.nanoTime();

                // Bit 31 clear marks a data packet, whose header word is its sequence number.
                if ((headerWord & 0x80000000) == 0) {
                    dataPacketCount++;
                    // Only the first three data packets are logged.
                    if (dataPacketCount <= 3) {
                        logger.log("UDT data received: seq=" + headerWord + ", expected=" + recvBaseSeq + ", bytes=" + (packet.getLength() - HEADER));
                    }

                    // Data is ignored before the handshake, when it is larger than the negotiated
                    // mtu, or when it has no payload.
                    if (handshakeDone && packet.getLength() <= mtu && packet.getLength() != 16) {
                        // This is the offset ahead of recvBaseSeq modulo 2^31. A duplicate of an
                        // already delivered packet lands near 2^31: base 500 and seq 499 give
                        // 0x7fffffff, so it is answered with an ACK instead of buffered, and so is
                        // anything 1024 or more ahead.
                        int offset = headerWord - recvBaseSeq & 0x7fffffff;
                        if (offset >= 1024) {
                            requestRetransmit();
                            continue;
                        }

                        // putIfAbsent keeps the first copy of a waiting duplicate, and the payload
                        // is copied out of the shared buffer.
                        reorderBuffer.putIfAbsent(headerWord, ArrayUtils.copyOfRange(16, packet.getLength(), buffer));

                        // Hand every packet that is now in order to the receive queue.
                        while (true) {
                            // When recvBaseSeq is not buffered, draining stops and the outer loop
                            // moves on to the next datagram.
                            byte[] data = (byte[]) reorderBuffer.remove(recvBaseSeq);
                            if (data == null) {
                                continue packets;
                            }

                            // offer fails once the queue holds 1024 payloads; the loop then
                            // reports an exhausted window and receiveLoop returns.
                            if (!receiveQueue.offer(data)) {
                                break;
                            }

                            recvBaseSeq = recvBaseSeq + 1 & 0x7fffffff;
                        }

                        ErrorLog.error("Tapo UDT receive window exhausted");
                        return;
                    }
                    continue;
                }

                // The control type comes from bits 16-30; types other than the four handled here
                // are ignored.
                int controlType = headerWord >>> 16 & 0x7fff;
                switch (controlType) {
                    case 0:
                        // Shorter handshakes are ignored.
                        if (packet.getLength() < 64) {
                            continue;
                        }

                        int version = reader.getInt();
                        int socketType = reader.getInt();
                        int peerInitialSeq = reader.getInt();
                        int peerMtu = reader.getInt();
                        // The peer's flow window is read and not used.
                        reader.getInt();
                        int requestType = reader.getInt();
                        int peerId = reader.getInt();
                        int cookie = reader.getInt();
                        // Only a version-4, type-1 handshake with an mtu in range and a nonzero
                        // session id is applied; any other is dropped without reply.
                        if (version == 4 && socketType == 1 && peerMtu >= 64 && peerMtu < 65508 && peerId != 0) {
                            peerSessionId = peerId;
                            // For example, a peer mtu of 1500 gives 1400 and a peer mtu of 1200
                            // gives 1200.
                            mtu = Math.min(peerMtu, 1400);
                            peerCookie = cookie;
                            if (!handshakeDone) {
                                // The first expected sequence is taken only once, so a repeated
                                // handshake cannot rewind it.
                                recvBaseSeq = peerInitialSeq;
                            }

                            // Every accepted handshake except one with request type -2 is answered
                            // with request type -1.
                            if (requestType != -2) {
                                sendHandshake(-1);
                            }

                            // A negative request type completes the handshake, and the latch
                            // releases connect().
                            if (requestType < 0 && !handshakeDone) {
                                logger.log("UDT handshake complete: localSeq=" + initialSeq + ", peerSeq=" + peerInitialSeq + mtu);
                                handshakeLatch.countDown();
                                handshakeDone = true;
                            }
                        }
                        break;
                    case ACK:
                        if (reader.remaining() < 4) {
                            break;
                        }

                        // The first payload word is the peer's next expected sequence.
                        int ackSeq = reader.getInt();
                        Set pendingKeys = unackedPackets.keySet();
                        Iterator keyIterator = pendingKeys.iterator();

                        while (keyIterator.hasNext()) {
                            Integer key = (Integer) keyIterator.next();
                            int distance = ackSeq - key.intValue() & 0x7fffffff;
                            // Removes packets 1 to 64 sequences behind ackSeq modulo 2^31. For
                            // example, ackSeq 1000 removes 936-999, while 935 and anything at or
                            // past 1000 stay pending.
                            if (1 <= distance && distance < 65) {
                                keyIterator.remove();
                            }
                        }

                        ackCount++;
                        if (ackCount <= 3) {
                            logger.log("UDT ACK received: nextSeq=" + ackSeq + ", pending=" + unackedPackets.size());
                        }

                        // A footer of 10 sends a type-6 packet with no payload and ackSeq in the
                        // info field.
                        sendPacket(this, 6, null, ackSeq, 10);
                        break;
                    case LOSS_REPORT:
                        // Entries with the high bit set start a range; otherwise a single sequence.
                        while (reader.remaining() >= 4) {
                            int first = reader.getInt();
                            int last;
                            // A range start with no word after it is treated as a single sequence.
                            if (first < 0 && reader.remaining() >= 4) {
                                last = reader.getInt();
                            } else {
                                last = first;
                            }

                            int from = first & 0x7fffffff;
                            int to = last & 0x7fffffff;
                            Iterator entries = unackedPackets.entrySet().iterator();

                            while (entries.hasNext()) {
                                Map.Entry entry = (Map.Entry) entries.next();
                                int seq = ((Number) entry.getKey()).intValue();
                                byte[] payload = (byte[]) entry.getValue();
                                // This is an inclusive range test modulo 2^31. For example, the
                                // entries 0x80000064 and 0x68 give from 100 to 104, and unacked
                                // packets 100-104 are resent.
                                if ((seq - from & 0x7fffffff) <= (to - from & 0x7fffffff)) {
                                    sendRaw(payload);
                                }
                            }
                        }
                        break;
                    case CLOSE:
                        // A CLOSE from the peer is reported, and receiveLoop then returns.
                        ErrorLog.error("Tapo camera closed P2P session");
                        return;
                }
            }
        }
    }

    /**
     * Sends data as one UDT message: data packets of at most mtu bytes, numbered from nextSeq and
     * kept in unackedPackets until the peer acknowledges them (receiveLoop resends them).
     * Word 1 marks the message's first (bit 31) and last (bit 30) packet and its number.
     */
    public final void write(byte[] data) throws IOException {
        checkError();
        int chunk = mtu - HEADER;
        // For example, mtu 1400 gives chunk 1384, and 3000 bytes give count 3 with lengths 1384,
        // 1384 and 232. Empty data still produces one header-only packet.
        int count = Math.max(1, (data.length + chunk - 1) / chunk);
        // Message numbers start at 1 and wrap within 29 bits, below the two boundary bits.
        int message = ++messageNumber & 0x1fffffff;
        for (int i = 0; i < count; i++) {
            int start = i * chunk;
            int length = Math.min(chunk, data.length - start);
            // A single-packet message gets both bits, 0xC0000000.
            int boundary = (i == 0 ? 0x80000000 : 0) | (i == count - 1 ? 0x40000000 : 0);
            int seq = nextSeq;
            // Masking to 31 bits keeps bit 31 clear, which marks a data packet.
            nextSeq = nextSeq + 1 & 0x7fffffff;
            int timestamp = (int) ((System.nanoTime() - startNanos) / 1000);
            ByteBuffer buffer = ByteBuffer.allocate(HEADER + length);
            buffer.putInt(seq).putInt(boundary | message).putInt(timestamp).putInt(peerSessionId);
            buffer.put(data, start, length);
            byte[] packet = buffer.array();
            // These exact bytes are what receiveLoop later resends.
            unackedPackets.put(seq, packet);
            sendRaw(packet);
        }
    }

    public final void sendRaw(byte[] data) throws IOException {
        // A socket obtained from a DatagramChannel sends through that channel; a plain
        // DatagramSocket has none and sends a packet instead.
        DatagramChannel channel = socket.getChannel();
        if (channel != null) {
            channel.send(ByteBuffer.wrap(data), peerAddress);
        } else {
            socket.send(new DatagramPacket(data, data.length, peerAddress));
        }
    }

    /**
     * The cast to T is erased, so any Throwable, checked ones included, leaves without being
     * declared; the RuntimeException return type only lets callers write throw sneakyThrow(...).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
