package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * Collects the NAL units of an ONVIF replay stream (H.264, or H.265 when hevc is set) frame by
 * frame, each frame being the units that share one timestamp, until a key frame is complete. The
 * key frame is kept in avccBytes as one Annex B buffer: the parameter sets first, then the frame's
 * other units, which a decoder takes as a single input.
 */
public final class ReplayFrameAssembler {
    public final boolean hevc;
    /** The units of the current frame, each with its start code, as the stream delivered them. */
    public final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /** The latest parameter set of each type seen in the stream. */
    public final HashMap<Integer, byte[]> parameterSets = new HashMap<>();
    public long timestamp = Long.MIN_VALUE;
    public byte[] avccBytes;
    /** Set when a key frame came without the parameter sets needed to decode it. */
    public IOException error;

    public ReplayFrameAssembler(boolean hevc) {
        this.hevc = hevc;
    }

    /** The NAL unit type of a unit of length bytes, after its start code if it has one. */
    public final int nalType(int length, byte[] data) {
        int start = nalStart(data, 0, length);
        if (start >= length) {
            return -1;
        }
        return this.hevc ? (data[start] >> 1) & 0x3F : data[start] & 0x1F;
    }

    /** Ends the buffered frame: a complete key frame is kept in avccBytes and returned, else null. */
    public final byte[] flushFrame() {
        byte[] frame = parseFrom();
        if (frame != null) {
            this.avccBytes = frame;
        }
        return frame;
    }

    /** Builds the key frame from the buffered units, or null when they hold no key frame. */
    public final byte[] parseFrom() {
        byte[] data = this.buffer.toByteArray();
        ByteArrayOutputStream rest = new ByteArrayOutputStream();
        boolean keyFrame = false;
        int pos = nextStartCode(data, 0);
        while (pos >= 0) {
            int next = nextStartCode(data, nalStart(data, pos, data.length));
            int end = next < 0 ? data.length : next;
            int type = nalType(end - pos, slice(data, pos, end));
            if (isParameterSet(type)) {
                this.parameterSets.put(type, slice(data, pos, end));
            } else {
                keyFrame |= this.hevc ? type >= 16 && type <= 21 : type == 5;
                rest.write(data, pos, end - pos);
            }
            pos = next;
        }
        if (!keyFrame) {
            return null;
        }
        int[] needed = this.hevc ? new int[]{32, 33, 34} : new int[]{7, 8};
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        for (int type : needed) {
            byte[] set = this.parameterSets.get(type);
            if (set == null) {
                this.error = new IOException("ONVIF replay key frame without parameter set " + type);
                return null;
            }
            frame.write(set, 0, set.length);
        }
        byte[] units = rest.toByteArray();
        frame.write(units, 0, units.length);
        return frame.toByteArray();
    }

    private boolean isParameterSet(int type) {
        return this.hevc ? type >= 32 && type <= 34 : type == 7 || type == 8;
    }

    /** Where the start code at or after from begins (counting a 4-byte code's zero), or -1. */
    private static int nextStartCode(byte[] data, int from) {
        for (int i = from; i + 2 < data.length; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i > from && data[i - 1] == 0 ? i - 1 : i;
            }
        }
        return -1;
    }

    /** The first byte after a start code at pos, or pos when there is none. */
    private static int nalStart(byte[] data, int pos, int end) {
        if (pos + 3 < end && data[pos] == 0 && data[pos + 1] == 0 && data[pos + 2] == 0 && data[pos + 3] == 1) {
            return pos + 4;
        }
        if (pos + 2 < end && data[pos] == 0 && data[pos + 1] == 0 && data[pos + 2] == 1) {
            return pos + 3;
        }
        return pos;
    }

    private static byte[] slice(byte[] data, int from, int to) {
        byte[] out = new byte[to - from];
        System.arraycopy(data, from, out, 0, to - from);
        return out;
    }
}
