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
    /** Whether the first length bytes of data are a frame to decode: data beyond a leading 4-byte start code. */
    public static boolean isValidFrame(int length, byte[] data) {
        return length > 4 && data[0] == 0 && data[1] == 0 && data[2] == 0 && data[3] == 1;
    }

    /**
     * Stores the H.264 sequence and picture parameter sets (NAL types 7 and 8, each with its start
     * code) found in data[offset, offset + length) into the codec context.
     */
    public static void parseSpsPps(com.dalralix.dvr.video.codecs.VideoCodecContext context, byte[] data, int offset, int length) {
        AtomicInteger startCodeLength = new AtomicInteger();
        int end = offset + length;
        int found = findStartCode(data, offset, length, startCodeLength);
        while (found >= 0) {
            int header = found + startCodeLength.get();
            if (header >= end) {
                return;
            }
            int next = findStartCode(data, header, end - header, startCodeLength);
            int unitEnd = next < 0 ? end : next;
            int type = data[header] & 31;
            if (type == 7 || type == 8) {
                byte[] unit = java.util.Arrays.copyOfRange(data, found, unitEnd);
                if (type == 7) {
                    context.h264HeaderSps = unit;
                } else {
                    context.h264HeaderPps = unit;
                }
            }
            found = next;
        }
    }

    /** Whether an H.264 access unit holds an IDR slice (NAL type 5) or a sequence parameter set (7). */
    public static boolean isH264KeyFrame(int offset, int length, byte[] data) {
        return hasNalUnit(offset, length, data, 0x1F, 1, 5, 5) || hasNalUnit(offset, length, data, 0x1F, 1, 7, 7);
    }

    /** Whether an H.265 access unit holds an IRAP picture (NAL types 16-23) or a VPS/SPS/PPS (32-34). */
    public static boolean isH265KeyFrame(int offset, int length, byte[] data) {
        return hasNalUnit(offset, length, data, 0x7E, 2, 16, 23) || hasNalUnit(offset, length, data, 0x7E, 2, 32, 34);
    }

    private static boolean hasNalUnit(int offset, int length, byte[] data, int mask, int shiftDiv, int minType, int maxType) {
        AtomicInteger startCodeLength = new AtomicInteger();
        int end = offset + length;
        int from = offset;
        while (from < end) {
            int found = findStartCode(data, from, end - from, startCodeLength);
            if (found < 0) {
                return false;
            }
            int header = found + startCodeLength.get();
            if (header >= end) {
                return false;
            }
            int type = (data[header] & mask) / shiftDiv;
            if (type >= minType && type <= maxType) {
                return true;
            }
            from = header;
        }
        return false;
    }
}
