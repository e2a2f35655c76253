package unnamed;

import android.util.Size;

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

    /** Whether an AV1 temporal unit in data[offset, offset + length) carries a sequence header OBU (type 1), as a key frame does. */
    public static boolean checkAv1Frame(int offset, int length, byte[] data) {
        int pos = offset;
        int end = Math.min(offset + length, data.length);
        while (pos < end) {
            int header = data[pos] & 0xFF;
            int type = (header >> 3) & 0x0F;
            if (type == 1) {
                return true;
            }
            pos += 1 + ((header >> 2) & 1);
            long size = end - pos;
            if ((header & 2) != 0) {
                size = 0;
                for (int i = 0; i < 8 && pos < end; i++) {
                    int b = data[pos++] & 0xFF;
                    size |= (long) (b & 0x7F) << (7 * i);
                    if ((b & 0x80) == 0) {
                        break;
                    }
                }
            }
            pos += size;
        }
        return false;
    }

    /** The picture size an H.264 SPS (start code and NAL header first, as stored on the context) gives, or null. */
    public static Size parseH264Size(int length, byte[] sps) {
        SpsBits r = SpsBits.of(sps, length, 1);
        if (r == null) {
            return null;
        }
        int profile = r.bits(8);
        r.bits(16);
        r.ue();
        int chroma = 1;
        if (profile == 100 || profile == 110 || profile == 122 || profile == 244 || profile == 44 || profile == 83
                || profile == 86 || profile == 118 || profile == 128 || profile == 138 || profile == 139 || profile == 134 || profile == 135) {
            chroma = r.ue();
            if (chroma == 3) {
                r.bits(1);
            }
            r.ue();
            r.ue();
            r.bits(1);
            if (r.bits(1) == 1) {
                for (int i = 0; i < (chroma == 3 ? 12 : 8); i++) {
                    if (r.bits(1) == 1) {
                        int last = 8, next = 8;
                        for (int j = 0; j < (i < 6 ? 16 : 64); j++) {
                            if (next != 0) {
                                next = (last + r.se() + 256) % 256;
                            }
                            last = next == 0 ? last : next;
                        }
                    }
                }
            }
        }
        r.ue();
        int pocType = r.ue();
        if (pocType == 0) {
            r.ue();
        } else if (pocType == 1) {
            r.bits(1);
            r.se();
            r.se();
            for (int i = r.ue(); i > 0; i--) {
                r.se();
            }
        }
        r.ue();
        r.bits(1);
        int widthMbs = r.ue() + 1;
        int heightMaps = r.ue() + 1;
        int frameMbsOnly = r.bits(1);
        if (frameMbsOnly == 0) {
            r.bits(1);
        }
        r.bits(1);
        int cropX = chroma == 1 || chroma == 2 ? 2 : 1;
        int cropY = (chroma == 1 ? 2 : 1) * (2 - frameMbsOnly);
        int width = widthMbs * 16;
        int height = (2 - frameMbsOnly) * heightMaps * 16;
        if (r.bits(1) == 1) {
            width -= cropX * (r.ue() + r.ue());
            height -= cropY * (r.ue() + r.ue());
        }
        return r.failed ? null : new Size(width, height);
    }

    /** The picture size an H.265 SPS (start code and 2-byte NAL header first) gives, or null. */
    public static Size parseH265Size(int length, byte[] sps) {
        SpsBits r = SpsBits.of(sps, length, 2);
        if (r == null) {
            return null;
        }
        r.bits(4);
        int subLayers = r.bits(3);
        r.bits(1);
        r.skip(96);
        boolean[] profilePresent = new boolean[8];
        boolean[] levelPresent = new boolean[8];
        for (int i = 0; i < subLayers; i++) {
            profilePresent[i] = r.bits(1) == 1;
            levelPresent[i] = r.bits(1) == 1;
        }
        if (subLayers > 0) {
            r.skip(2 * (8 - subLayers));
        }
        for (int i = 0; i < subLayers; i++) {
            r.skip((profilePresent[i] ? 88 : 0) + (levelPresent[i] ? 8 : 0));
        }
        r.ue();
        int chroma = r.ue();
        if (chroma == 3) {
            r.bits(1);
        }
        int width = r.ue();
        int height = r.ue();
        if (r.bits(1) == 1) {
            int subWidth = chroma == 1 || chroma == 2 ? 2 : 1;
            int subHeight = chroma == 1 ? 2 : 1;
            width -= subWidth * (r.ue() + r.ue());
            height -= subHeight * (r.ue() + r.ue());
        }
        return r.failed ? null : new Size(width, height);
    }

    /** Exp-Golomb bit reader over an SPS payload with its emulation prevention bytes removed. */
    private static final class SpsBits {
        private final byte[] rbsp;
        private final int size;
        private int bit;
        boolean failed;

        private SpsBits(byte[] rbsp, int size) {
            this.rbsp = rbsp;
            this.size = size;
        }

        static SpsBits of(byte[] sps, int length, int nalHeaderBytes) {
            int end = Math.min(length, sps.length);
            int start = nextNal(sps, 0, end);
            if (start < 0) {
                start = 0;
            }
            start += nalHeaderBytes;
            if (start >= end) {
                return null;
            }
            byte[] out = new byte[end - start];
            int n = 0;
            int zeros = 0;
            for (int i = start; i < end; i++) {
                int b = sps[i] & 0xFF;
                if (zeros >= 2 && b == 3) {
                    zeros = 0;
                    continue;
                }
                zeros = b == 0 ? zeros + 1 : 0;
                out[n++] = (byte) b;
            }
            return new SpsBits(out, n);
        }

        int bits(int count) {
            int value = 0;
            for (int i = 0; i < count; i++) {
                if (bit >= size * 8) {
                    failed = true;
                    return value << (count - i);
                }
                value = (value << 1) | ((rbsp[bit >> 3] >> (7 - (bit & 7))) & 1);
                bit++;
            }
            return value;
        }

        void skip(int count) {
            bit += count;
            if (bit > size * 8) {
                failed = true;
            }
        }

        int ue() {
            int zeros = 0;
            while (bits(1) == 0 && !failed && zeros < 31) {
                zeros++;
            }
            return failed ? 0 : (1 << zeros) - 1 + bits(zeros);
        }

        int se() {
            int v = ue();
            return (v & 1) != 0 ? (v + 1) / 2 : -(v / 2);
        }
    }
}
