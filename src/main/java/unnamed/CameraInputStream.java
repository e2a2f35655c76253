/*
 * Presents camera video arriving over UDP as a blocking InputStream in one of two modes, fixed by
 * the constructor: mode 0 pulls from a ReolinkP2pClient and mode 1 from a UdtConnection. Both
 * modes refill one chunk held in buffer and position, and each read copies only from that chunk,
 * so one call never spans two chunks. In mode 0 the stream drives the client's reliable-delivery
 * protocol itself while holding the client's lock. It reorders data packets by sequence number,
 * sends acknowledgements and heartbeats, resends unacknowledged packets and prunes the send queue
 * from incoming acknowledgements. Mode 1 only waits on the connection's receive queue.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

public final class CameraInputStream extends InputStream {
    /**
     * The transport being read; read casts it to ReolinkP2pClient when mode is 0 and to
     * UdtConnection otherwise, so mode and source must come from the same constructor.
     */
    public final Closeable source;
    public final byte mode;
    /**
     * The current chunk, with position as the index of the next unread byte; starting empty makes
     * position equal buffer.length, which forces the first read to fetch a chunk.
     */
    public byte[] buffer = new byte[0];
    public int position;

    @Override
    public final int read() throws IOException {
        // Both branches mask the byte into 0 to 255, e.g. a stored -1 becomes 255; mode 0 reports
        // end of stream unless exactly one byte came back, mode 1 only when the bulk read returned
        // a negative count.
        switch (this.mode) {
            case 0:
                byte[] single = new byte[1];
                int result = this.read(single, 0, 1) == 1 ? single[0] & 255 : -1;

                return result;
            default:
                single = new byte[1];
                result = this.read(single, 0, 1) < 0 ? -1 : single[0] & 255;

                return result;
        }
    }

    @Override
    public final int read(byte[] it, int off, int len) throws IOException {
        int count;

        switch (this.mode) {
            case 0:
                if (!(off >= 0 && len >= 0 && off <= it.length - len)) {
                    throw new IndexOutOfBoundsException();
                }

                if (len == 0) {
                    return 0;
                } else {
                    // Overall limit of 15 seconds across all refill attempts in this call; each
                    // pass of the inner loop below checks a one-second deadline, after which the
                    // lock is released and the closed-socket and timeout checks run again.
                    long endTime = System.currentTimeMillis() + 15000L;
                    while (this.position == this.buffer.length) {
                        ReolinkP2pClient client = (ReolinkP2pClient) this.source;
                        // A closed socket ends the stream with -1 rather than an exception, even
                        // if chunks are still waiting in receivedMap.
                        if (client.socket.isClosed()) {
                            return -1;
                        }

                        long now = System.currentTimeMillis();
                        if (!(now <= endTime)) {
                            throw new SocketTimeoutException("No data from Reolink camera via P2P");
                        }

                        byte[] received = null;

                        synchronized (client) {
                            InetSocketAddress remoteAddress = client.remoteAddress;
                            if (remoteAddress == null) {
                                throw new IOException("Not connected");
                            }

                            long deadline = System.currentTimeMillis() + 1000L;
                            while (System.currentTimeMillis() < deadline) {
                                // receivedMap holds out-of-order chunks keyed by sequence and
                                // receiveBase is the next sequence owed to the reader, so removing
                                // that key and advancing by one hands chunks over strictly in
                                // order.
                                byte[] data = (byte[]) client.receivedMap.remove(client.receiveBase);
                                if (data != null) {
                                    client.receiveBase += 1L;
                                    client.sendAck();
                                    received = data;
                                    break;
                                }

                                long current = System.currentTimeMillis();
                                if (current - client.lastHeartbeatTime >= 1000L) {
                                    client.sendHeartbeat();
                                }

                                // resend every packet that is still waiting for an acknowledgement
                                if (current - client.lastAckTime >= 500L) {
                                    synchronized (client.sendLock) {
                                        for (byte[] packet : (Iterable<byte[]>) client.sendQueue.values()) {
                                            DatagramSocket socket = client.socket;
                                            socket.send(new DatagramPacket(packet, packet.length, remoteAddress));
                                        }
                                    }

                                    // Resetting lastAckTime spaces the next full resend at least
                                    // 500 ms after this one.
                                    client.lastAckTime = current;
                                }

                                P2pPacket pkt = client.receivePacket();
                                // A missing packet or one from another address is ignored, and the
                                // loop retries until its deadline.
                                if (pkt == null || !pkt.address.equals(remoteAddress)) {
                                    continue;
                                }

                                byte[] payload = pkt.data;
                                // Payloads shorter than four bytes get magic 0 and match neither
                                // branch.
                                int magic = payload.length >= 4 ? ByteUtils2.readIntLittleEndian(0, payload) : 0;
                                if (magic == 713543440) {
                                    // data packet
                                    if (payload.length >= 20 && ByteUtils2.readIntLittleEndian(4, payload) == client.clientId) {
                                        // Layout read here: client id at offset 4, sequence at 12,
                                        // payload length at 16, payload from 20; the length check
                                        // keeps copyOfRange inside the packet, e.g. a 120-byte
                                        // packet allows lengths 0 to 100.
                                        int length = ByteUtils2.readIntLittleEndian(16, payload);
                                        if (length >= 0 && length <= payload.length - 20) {
                                            // Masking reads the sequence as an unsigned 32-bit
                                            // value, so an int of -1 becomes 4294967295.
                                            long sequence = (long) ByteUtils2.readIntLittleEndian(12, payload) & 4294967295L;
                                            long base = client.receiveBase;
                                            // Only sequences from base to base+4095 are stored,
                                            // e.g. with base 10, sequence 4105 is kept and 4106
                                            // dropped; putIfAbsent keeps the first copy of a
                                            // duplicate.
                                            if (sequence >= base && sequence - base < 4096L) {
                                                client.receivedMap.putIfAbsent(sequence, java.util.Arrays.copyOfRange(payload, 20, length + 20));
                                            }

                                            // The new packet may have filled the gap at
                                            // receiveBase, so delivery is tried at once.
                                            data = (byte[]) client.receivedMap.remove(client.receiveBase);
                                            if (data != null) {
                                                client.receiveBase += 1L;
                                                client.sendAck();
                                                received = data;
                                                break;
                                            }

                                            // An acknowledgement goes out even when nothing can be
                                            // delivered yet, including for duplicate or
                                            // out-of-window packets.
                                            client.sendAck();
                                        }
                                    }
                                } else if (magic == 713543456 && payload.length >= 28 && ByteUtils2.readIntLittleEndian(4, payload) == client.clientId) {
                                    // acknowledgement packet
                                    int ackCount = ByteUtils2.readIntLittleEndian(24, payload);
                                    // Layout read here: cumulative acknowledgement at offset 16,
                                    // flag count at 24, one flag byte per later sequence from
                                    // offset 28; the bound check keeps the flag reads inside the
                                    // packet.
                                    if (ackCount >= 0 && ackCount <= payload.length - 28) {
                                        long cumAck = (long) ByteUtils2.readIntLittleEndian(16, payload) & 4294967295L;
                                        // The all-ones value skips pruning entirely.
                                        if (cumAck != 4294967295L) {
                                            synchronized (client.sendLock) {
                                                TreeMap queue = client.sendQueue;
                                                long next = cumAck + 1L;
                                                // Drops every queued packet up to and including
                                                // cumAck, then each non-zero flag byte i drops
                                                // sequence cumAck+1+i; e.g. cumAck 7 with flags
                                                // 1,0,1 removes everything up to 7 plus 8 and 10.
                                                queue.headMap(next).clear();

                                                for (int i = 0; i < ackCount; ++i) {
                                                    if (payload[i + 28] != 0) {
                                                        client.sendQueue.remove(i + next);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // After a pass without data the buffer stays drained, and the outer loop
                        // checks closure and the 15-second limit again.
                        if (received != null) {
                            this.buffer = received;
                            this.position = 0;
                        }
                    }

                    // Copies at most what is left of the chunk, e.g. a 100-byte chunk read with
                    // len 64 yields 64 and then 36.
                    count = Math.min(len, this.buffer.length - this.position);
                    kotlin.collections.ArraysKt.copyInto(this.buffer, it, off, this.position, this.position + count);
                    this.position += count;
                    return count;
                }
            default:
                if (!(off >= 0 && len >= 0 && off <= it.length - len)) {
                    kotlin.jvm.internal.Intrinsics.throwIllegalArgument("Failed requirement.");

                    return 0;
                } else if (len == 0) {
                    return 0;
                } else {
                    if (this.position == this.buffer.length) {
                        UdtConnection connection = (UdtConnection) this.source;
                        // Waits up to 20 seconds for one chunk, polling the queue in 100 ms
                        // slices.
                        long endTime = System.nanoTime() + 20000000000L;
                        boolean received = false;
                        do {
                            byte[] data;
                            try {
                                data = (byte[]) connection.receiveQueue.poll(100L, TimeUnit.MILLISECONDS);
                            } catch (InterruptedException e) {
                                // InterruptedException leaves unchanged even though read does not
                                // declare it.
                                throw rethrowUnchecked(e);
                            }

                            if (data != null) {
                                this.buffer = data;
                                this.position = 0;
                                received = true;
                                break;
                            }

                            connection.checkError();
                        } while (System.nanoTime() < endTime);

                        if (!received) {
                            // The timeout message embeds the connection's status code, data packet
                            // and acknowledgement counters and the number of unacknowledged
                            // packets.
                            int status = connection.statusCode;
                            int dataPackets = connection.dataPacketCount;
                            int acks = connection.ackCount;
                            int pending = connection.unackedPackets.size();
                            String message = new StringBuilder("Tapo UDT data timed out (sent=").append(status).append(", received=").append(dataPackets).append(", ACKs=")
                                    .append(acks).append(", pending=").append(pending).append(")").toString();
                            throw new SocketTimeoutException(message);
                        }
                    }

                    count = Math.min(len, this.buffer.length - this.position);
                    kotlin.collections.ArraysKt.copyInto(this.buffer, it, off, this.position, this.position + count);
                    this.position += count;
                    return count;
                }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Selects mode 0, the P2P path; the second constructor selects mode 1, the UDT queue path.
     */
    public CameraInputStream(ReolinkP2pClient client) {
        this.source = (Closeable) client;
        this.mode = 0;
    }

    public CameraInputStream(UdtConnection connection) {
        this.source = (Closeable) connection;
        this.mode = 1;
    }
}
