package unnamed;

/** Tells H.264 (1) from H.265 (2) by a parameter-set NAL unit header; 0 when the unit shows neither. */
public final class NalCodecDetector {
    private NalCodecDetector() {
    }

    public static int detectCodec(int offset, int length, byte[] data) {
        if (length < 2) {
            return 0;
        }
        int first = data[offset] & 0xff;
        int hevcType = (first >>> 1) & 0x3f;
        // H.265 VPS/SPS/PPS: forbidden bit clear, layer 0, temporal id plus one = 1
        if ((first & 0x81) == 0 && 32 <= hevcType && hevcType < 35 && data[offset + 1] == 1) {
            return 2;
        }
        int avcType = first & 0x1f;
        // H.264 SPS/PPS: forbidden bit clear and a nonzero nal_ref_idc
        if ((first & 0x80) == 0 && (first & 0x60) != 0 && (avcType == 7 || avcType == 8)) {
            return 1;
        }
        return 0;
    }
}
