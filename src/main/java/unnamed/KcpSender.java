/*
 * Sends a byte message on one conversation by cutting it into packets built by
 * KcpSegment.buildPacket. Each packet carries conversationId, the number of fragments still to
 * follow, the current millisecond clock cut to 32 bits, the next sendSequence and timestampBase.
 * Every packet is stored in sentSegments under its sequence number, with its send time, before it
 * is passed to transport.send.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.TreeMap;

public final class KcpSender {

    public final int conversationId;
    public final FunctionReference2 transport;
    public Converter listener;
    public final TreeMap pendingFragments;
    public final ByteArrayOutputStream receiveBuffer;
    public final TreeMap sentSegments;
    public long sendSequence;
    public long timestampBase;

    public KcpSender(final int conversationId, final FunctionReference2 transport, final Converter listener) {
        listener.getClass();
        this.conversationId = conversationId;
        this.transport = transport;
        this.listener = listener;
        pendingFragments = new TreeMap();
        receiveBuffer = new ByteArrayOutputStream();
        sentSegments = new TreeMap();
    }

    public final void send(final byte[] data) {
        // Data is split into fragments of at most 1376 bytes each
        int fragmentCount = (data.length + 1375) / 1376;
        // fragmentCount is the ceiling of length/1376. For example, 3000 bytes gives 4375/1376 = 3
        // fragments of 1376, 1376 and 248 bytes, numbered 2, 1, 0 in the packets. An empty array
        // gives 0 fragments and fails this test, as does anything over 256 fragments, so both
        // throw IllegalArgumentException.
        if (1 <= fragmentCount && fragmentCount < 257) {
            // The capacity check covers the whole message before any packet is built, so a message
            // is either queued in full or dropped with a logged error.
            if (sentSegments.size() + fragmentCount <= 512) {
                int fragmentIndex = 0;
                while (fragmentIndex < fragmentCount) {
                    int start = fragmentIndex * 1376;
                    int end = Math.min(data.length, (fragmentIndex + 1) * 1376);
                    byte[] fragment = java.util.Arrays.copyOfRange(data, start, end);
                    byte[] packet = KcpSegment.buildPacket(
                        conversationId,
                        81,
                        fragmentCount - 1 - fragmentIndex,
                        System.nanoTime() / 1000000 & 0xffffffffL,
                        sendSequence,
                        timestampBase,
                        fragment
                    );
                    // The post-increment keys the entry by the same sequence just written into the
                    // packet. The stored time is the unmasked millisecond clock.
                    sentSegments.put(sendSequence++, new TimedSegment(System.nanoTime() / 1000000, packet));
                    transport.send(packet);
                    fragmentIndex++;
                }
                return;
            }
            ErrorLog.error("Tuya KCP send queue full");
            return;
        }
        throw new IllegalArgumentException("Failed requirement.");
    }
}
