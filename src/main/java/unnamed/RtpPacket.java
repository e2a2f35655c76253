/*
 * Parses the fixed 12-byte RTP header of a packet of length i into public fields and copies the
 * remaining bytes as the payload. It returns null for null data, input shorter than 12 bytes or a
 * version other than 2.
 */
package unnamed;

public final class RtpPacket {
    public int extension;
    public int marker;

    public int payloadType;

    public int sequenceNumber;
    public long timestamp;

    public long ssrc;

    public byte[] payload;

    public int payloadSize;

    public static RtpPacket parse(int i, byte[] data) {

        RtpPacket rtpPacket = new RtpPacket();

        if (data == null || i < 12 || data.length < i) {
            return null;
        }

        if (((data[0] & 255) >> 6) != 2) {
            return null;
        }

        rtpPacket.extension = (data[0] & 16) >> 4;

        rtpPacket.marker = (data[1] & 128) >> 7;

        rtpPacket.payloadType = data[1] & 127;

        rtpPacket.sequenceNumber = ((data[2] & 255) << 8) + (data[3] & 255);

        // The int sum goes negative when byte 4 is 128 or more, so the mask applied after widening
        // restores the unsigned 32-bit value.
        rtpPacket.timestamp = (((long) (((((data[7] & 255) + ((data[6] & 255) << 8)) + ((data[5] & 255) << 16)) + ((data[4] & 255) << 24)))) & 4294967295L);

        rtpPacket.ssrc = (((long) (data[11] & 255)) & 255) | (((((((long) (data[10] & 255)) & 255) << 8) | (((((long) (data[9] & 255)) & 255) << 16) | ((((long) (data[8] & 255)) & 255) << 24))) & 4294967295L) & 4294967295L);

        rtpPacket.payloadSize = i - 12;

        rtpPacket.payload = java.util.Arrays.copyOfRange(data, 12, i);

        return rtpPacket;
    }

    public final long getTimestampMicros() {
        // 1,000,000 / 90,000 ≈ 11.111111 turns 90 kHz ticks into microseconds. For example, 90000
        // ticks give 999999 after truncation.
        return ((long) (((double) this.timestamp) * 11.111111d));

    }
}
