package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads one FOSC packet of a FOSCAM HD camera's media session (MediaStreamThread) into a
 * FrameBuffer. A packet is laid out as
 * IpCameraStream writes its own: the type (little-endian int), "FOSC", the length of what follows
 * (little-endian int). Video (26) and audio (27) packets, which MediaStreamThread counts with 48
 * bytes of header, carry 36 bytes of frame header before the frame; their fields are not in the
 * code, so they are skipped, and the frame's time is its arrival (in ms), as the app's other
 * stream readers time their frames.
 */
public final class PacketReader {
    public final IpCameraStream stream;
    public final byte[] header = new byte[36];
    public int type;
    public long timestamp;

    public PacketReader(IpCameraStream stream) {
        this.stream = stream;
    }

    public void read(DataInputStream in, FrameBuffer packet) throws IOException {
        in.readFully(header, 0, 12);
        if (!AppHelpers.regionMatches(0, IpCameraStream.magic, 4, header, 4)) {
            throw new IOException("Invalid FOSC packet header");
        }
        type = BitReader2.readInt(0, true, header);
        int length = BitReader2.readInt(8, true, header);
        if (type == 26 || type == 27) {
            in.readFully(header, 0, 36);
            length -= 36;
            timestamp = System.nanoTime() / 1000000L;
        }
        if (length < 0 || length > 10485760) {
            throw new IOException("Invalid FOSC packet length " + length);
        }
        packet.ensureCapacity(length);
        in.readFully(packet.data, 0, length);
        packet.size = length;
    }
}
