package unnamed;

import com.dalralix.dvr.video.codecs.VideoCodecContext;

/**
 * Codec header helpers of the stream code: finds the parameter sets in an Annex B byte stream and
 * keeps each on the codec context with a 4-byte start code, as the RTSP path stores them. An H.265
 * stream keeps its VPS in h265HeaderVps and its SPS and PPS in the h264 fields, which the decoders
 * read for both codecs.
 */
public final class Base64Helper {

    private Base64Helper() {
    }

    /** Takes the H.264 SPS (type 7) and PPS (type 8) found before the first slice. */
    public static void parseH264Headers(VideoCodecContext context, byte[] data, int offset, int length) {
        int end = Math.min(data.length, offset + length);
        int start = nextNal(data, offset, end);
        while (start >= 0) {
            int next = nextNal(data, start, end);
            int nalEnd = next < 0 ? end : startCodeBegin(data, next);
            int type = data[start] & 0x1F;
            if (type == 7) {
                context.h264HeaderSps = withStartCode(data, start, nalEnd);
            } else if (type == 8) {
                context.h264HeaderPps = withStartCode(data, start, nalEnd);
            } else if (type >= 1 && type <= 5) {
                return;
            }
            start = next;
        }
    }

    /** Takes the H.265 VPS (32), SPS (33), PPS (34) and prefix SEI (39) found before the first slice. */
    public static void parseH265Headers(VideoCodecContext context, byte[] data, int length) {
        int end = Math.min(data.length, length);
        int start = nextNal(data, 0, end);
        while (start >= 0) {
            int next = nextNal(data, start, end);
            int nalEnd = next < 0 ? end : startCodeBegin(data, next);
            int type = (data[start] >> 1) & 0x3F;
            if (type == 32) {
                context.h265HeaderVps = withStartCode(data, start, nalEnd);
            } else if (type == 33) {
                context.h264HeaderSps = withStartCode(data, start, nalEnd);
            } else if (type == 34) {
                context.h264HeaderPps = withStartCode(data, start, nalEnd);
            } else if (type == 39) {
                context.h265HeaderSei = withStartCode(data, start, nalEnd);
            } else if (type < 32) {
                return;
            }
            start = next;
        }
    }

    /** The index of the first NAL byte after the next 00 00 01 at or after from, or -1. */
    private static int nextNal(byte[] data, int from, int end) {
        for (int i = from; i + 2 < end; i++) {
            if (data[i] == 0 && data[i + 1] == 0 && data[i + 2] == 1) {
                return i + 3 < end ? i + 3 : -1;
            }
        }
        return -1;
    }

    /** Where the start code before the NAL at nal begins, counting a 4-byte code's leading zero. */
    private static int startCodeBegin(byte[] data, int nal) {
        int begin = nal - 3;
        return begin > 0 && data[begin - 1] == 0 ? begin - 1 : begin;
    }

    private static byte[] withStartCode(byte[] data, int start, int end) {
        byte[] out = new byte[end - start + 4];
        out[3] = 1;
        System.arraycopy(data, start, out, 4, end - start);
        return out;
    }
}
