package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

/** Annex B helpers for H.264/H.265 streams: start codes and NAL unit search. */
public final class H264Parser {
    public static final byte[] startCode = {0, 0, 0, 1};

    private H264Parser() {
    }

    /**
     * Returns the position of the first start code (00 00 01 or 00 00 00 01) within
     * data[offset, offset + length), or -1; its length (3 or 4) goes into startCodeLength.
     */
    public static int findStartCode(byte[] data, int offset, int length, AtomicInteger startCodeLength) {
        int end = Math.min(offset + length, data.length);
        for (int i = Math.max(offset, 0); i + 2 < end; i++) {
            if (data[i] != 0 || data[i + 1] != 0) {
                continue;
            }
            if (data[i + 2] == 1) {
                startCodeLength.set(3);
                return i;
            }
            if (i + 3 < end && data[i + 2] == 0 && data[i + 3] == 1) {
                startCodeLength.set(4);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the position of the start code of the first H.264 NAL unit of the given type within
     * the first length bytes of data, or -1.
     */
    public static int findNalUnit(int length, int nalType, byte[] data) {
        AtomicInteger startCodeLength = new AtomicInteger();
        int from = 0;
        while (from < length) {
            int found = findStartCode(data, from, length - from, startCodeLength);
            if (found < 0) {
                return -1;
            }
            int header = found + startCodeLength.get();
            if (header >= length) {
                return -1;
            }
            if ((data[header] & 31) == nalType) {
                return found;
            }
            from = header;
        }
        return -1;
    }
}
