package unnamed;

/**
 * One KCP segment of a ReliableSendSession: the 24-byte header fields (conversation, command,
 * fragments left, window, timestamp, sequence, una) and the payload, plus the sender's resend
 * bookkeeping. The constructor's last argument is the default-argument mask of the decompiled
 * calls: bit 7 set means no payload (an empty one).
 */
public final class KcpSegment {
    public int conversationId;
    public int command;
    public int fragmentsLeft;
    public int availableWindow;
    public int timestamp;
    public int sequence;
    public int sendBase;
    public byte[] payload;
    public int resendTime;
    public int rto;
    public int fastResendCount;
    public int transmitCount;

    public KcpSegment(int conversationId, int command, int fragmentsLeft, int availableWindow, int timestamp,
                      int sequence, int sendBase, byte[] payload, int defaults) {
        this.conversationId = conversationId;
        this.command = command;
        this.fragmentsLeft = fragmentsLeft;
        this.availableWindow = availableWindow;
        this.timestamp = timestamp;
        this.sequence = sequence;
        this.sendBase = sendBase;
        this.payload = (defaults & 0x80) != 0 ? new byte[0] : payload;
    }

    /**
     * One KCP push segment on the wire (KcpSender): the 24-byte header laid out as
     * ReliableSendSession.writeSegmentHeader writes it, then the payload. The advertised window is
     * 128, the KCP default receive window (ReliableSendSession's remoteWindow before any ack).
     */
    public static byte[] buildPacket(int conversationId, int command, int fragmentsLeft, long timestamp, long sequence,
                                     long sendBase, byte[] payload) {
        byte[] packet = new byte[24 + payload.length];
        ByteIo.writeInt(0, conversationId, packet);
        packet[4] = (byte) command;
        packet[5] = (byte) fragmentsLeft;
        ByteIo.writeShort(6, 128, packet);
        ByteIo.writeInt(8, (int) timestamp, packet);
        ByteIo.writeInt(12, (int) sequence, packet);
        ByteIo.writeInt(16, (int) sendBase, packet);
        ByteIo.writeInt(20, payload.length, packet);
        System.arraycopy(payload, 0, packet, 24, payload.length);
        return packet;
    }
}
