package unnamed;

/** A KCP segment KcpSender has sent and keeps until it is acknowledged: when it went out (ms) and its bytes. */
public final class TimedSegment {
    public final long sentAt;
    public final byte[] packet;

    public TimedSegment(long sentAt, byte[] packet) {
        this.sentAt = sentAt;
        this.packet = packet;
    }
}
