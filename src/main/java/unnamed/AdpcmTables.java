package unnamed;

/**
 * G.711 lookup tables of the A-law and mu-law codecs (AdpcmDecoderVariant): ENCODE_TABLE maps a
 * 16-bit sample (as its unsigned value) to its A-law byte and DECODE_TABLE an A-law byte back to the
 * sample. Mu-law goes through A-law with the two 128-entry transcoding tables, indexed the way the
 * codec code does: ENCODE_INDEX (A-law to mu-law) by the A-law byte XOR 0xD5/0x55 and answering
 * with the mu-law byte XOR 0xFF/0x7F, DECODE_INDEX (mu-law to A-law) by the mu-law byte XOR
 * 0xFF/0x7F and answering with the A-law byte XOR 0xD5/0x55, plus one.
 */
public final class AdpcmTables {
    public static final byte[] ENCODE_TABLE = new byte[65536];
    public static final short[] DECODE_TABLE = new short[256];
    public static final int[] ENCODE_INDEX = new int[128];
    public static final int[] DECODE_INDEX = new int[128];

    private static final int[] SEG_AEND = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
    private static final int[] SEG_UEND = {0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF, 0x1FFF};
    private static final int BIAS = 0x84;
    private static final int CLIP = 8159;

    static {
        for (int i = 0; i < 65536; i++) {
            ENCODE_TABLE[i] = (byte) linearToAlaw((short) i);
        }
        for (int i = 0; i < 256; i++) {
            DECODE_TABLE[i] = (short) alawToLinear(i);
        }
        for (int k = 0; k < 128; k++) {
            int alaw = k ^ 0xD5;
            ENCODE_INDEX[k] = 0xFF ^ linearToUlaw(alawToLinear(alaw));
            int ulaw = k ^ 0xFF;
            DECODE_INDEX[k] = (linearToAlaw(ulawToLinear(ulaw)) ^ 0xD5) + 1;
        }
    }

    private AdpcmTables() {
    }

    private static int segment(int value, int[] ends) {
        for (int i = 0; i < ends.length; i++) {
            if (value <= ends[i]) {
                return i;
            }
        }
        return ends.length;
    }

    static int linearToAlaw(int pcm) {
        int mask;
        pcm >>= 3;
        if (pcm >= 0) {
            mask = 0xD5;
        } else {
            mask = 0x55;
            pcm = -pcm - 1;
        }
        int seg = segment(pcm, SEG_AEND);
        if (seg >= 8) {
            return (0x7F ^ mask) & 0xFF;
        }
        int aval = seg << 4;
        aval |= seg < 2 ? (pcm >> 1) & 0x0F : (pcm >> seg) & 0x0F;
        return (aval ^ mask) & 0xFF;
    }

    static int alawToLinear(int alaw) {
        alaw = (alaw ^ 0x55) & 0xFF;
        int t = (alaw & 0x0F) << 4;
        int seg = (alaw & 0x70) >> 4;
        if (seg == 0) {
            t += 8;
        } else if (seg == 1) {
            t += 0x108;
        } else {
            t += 0x108;
            t <<= seg - 1;
        }
        return (alaw & 0x80) != 0 ? t : -t;
    }

    static int linearToUlaw(int pcm) {
        int mask;
        pcm >>= 2;
        if (pcm < 0) {
            pcm = -pcm;
            mask = 0x7F;
        } else {
            mask = 0xFF;
        }
        if (pcm > CLIP) {
            pcm = CLIP;
        }
        pcm += BIAS >> 2;
        int seg = segment(pcm, SEG_UEND);
        if (seg >= 8) {
            return (0x7F ^ mask) & 0xFF;
        }
        int uval = (seg << 4) | ((pcm >> (seg + 1)) & 0x0F);
        return (uval ^ mask) & 0xFF;
    }

    static int ulawToLinear(int ulaw) {
        ulaw = ~ulaw & 0xFF;
        int t = ((ulaw & 0x0F) << 3) + BIAS;
        t <<= (ulaw & 0x70) >> 4;
        return (ulaw & 0x80) != 0 ? BIAS - t : t - BIAS;
    }
}
