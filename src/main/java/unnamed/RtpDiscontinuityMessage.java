/*
 * Builds an RTP diagnostic message lazily, only when invoke runs. The constructor's argument order
 * picks the text: (int, long) gives a sequence-gap message, (long, int) a
 * timestamp-change-within-FU message. Packetizer fields are read at invoke time, so the text shows
 * the packetizer's state then, not at construction.
 */
package unnamed;

public final class RtpDiscontinuityMessage implements Supplier2 {
    public final byte variant;
    public final RtpPacketizer packetInfo;
    public final int currentSequence;
    public final long timestamp;

    public RtpDiscontinuityMessage(RtpPacketizer rtpPacketizer, long j, int i) {
        this.variant = (byte) 1;
        this.packetInfo = rtpPacketizer;
        this.timestamp = j;
        this.currentSequence = i;
    }

    public RtpDiscontinuityMessage(RtpPacketizer rtpPacketizer, int i, long j) {
        this.variant = (byte) 0;
        this.packetInfo = rtpPacketizer;
        this.currentSequence = i;
        this.timestamp = j;
    }

    @Override // unnamed.Supplier2
    public final Object invoke() {
        byte b = this.variant;
        long j = this.timestamp;
        int i = this.currentSequence;
        RtpPacketizer rtpPacketizer = this.packetInfo;
        switch (b) {
            case 0:
                // Reports the packetizer's last sequence beside the new one, then its fragment and
                // flush flags.
                StringBuilder sb = MessageBuilder2.startWithTwoInts(rtpPacketizer.lastSequence, i, "RTP sequence gap: previous=", " current=", " timestamp=");
                sb.append(j);
                sb.append("");
                sb.append(rtpPacketizer.fragmentStarted);
                sb.append(" slice=");
                sb.append(rtpPacketizer.pendingFlush);
                return sb.toString();
            default:
                // Shows the packetizer's last timestamp changing to the new one.
                StringBuilder builder = MessageTypes.startWithLong(rtpPacketizer.lastTimestamp, "RTP timestamp changed within FU: ", " -> ");
                builder.append(j);
                builder.append(" seq=");
                builder.append(i);
                return builder.toString();
        }
    }
}
