/*
 * Builds, only when invoked, a one-line description of an RTP payload: type, sequence number,
 * timestamp, payload length and a short head sample of its bytes.
 */
package unnamed;

public final class RtpPayloadDescriber implements Supplier2 {

    public final int payloadType;
    public final int sequenceNumber;
    public final long timestamp;
    public final int packetEnd;
    public final int payloadOffset;
    public final byte[] payloadBytes;

    public RtpPayloadDescriber(int payloadType, int sequenceNumber, long timestamp, int packetEnd, int payloadOffset, byte[] payloadBytes) {
        this.payloadType = payloadType;
        this.sequenceNumber = sequenceNumber;
        this.timestamp = timestamp;
        this.packetEnd = packetEnd;
        this.payloadOffset = payloadOffset;
        this.payloadBytes = payloadBytes;
    }

    @Override
    public final Object invoke() {
        int end = this.packetEnd;
        int offset = this.payloadOffset;
        // Length is packetEnd minus payloadOffset: offset 12 and end 112 give bytes=100 with the
        // head taken from the first 8 payload bytes. A payload under 8 bytes is sampled whole.
        int length = end - offset;
        String head = CameraNetworkUtils.bytesToString(offset, Math.min(8, length), this.payloadBytes);
        return ProtocolUtils.finishMessage(
                MessageBuilder2.startIntPair(this.payloadType, this.sequenceNumber, "RTP payload: type=", " seq=", " timestamp=")
                        .append(this.timestamp).append(" bytes=").append(length),
                " head=", head);
    }
}
