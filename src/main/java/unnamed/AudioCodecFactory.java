package unnamed;

/**
 * Makes the audio codec for one of the app's codec numbers (the numbers the stream sources report
 * and the native codec takes): 0 PCM 16 bit, 1 G.711 A-law, 2 G.711 mu-law and 5 are the table
 * codecs of AdpcmDecoderVariant (its getVariant numbers); 3 is IMA ADPCM (ImaAdpcmCodec, the MO_V
 * audio CameraStreamer decodes and encodes); the others are AudioDecoder's native codecs, numbered
 * as its getHeaderSize gives them (6 and 8/9 G.726 32k and 24k, 11 AAC, 12, 14 Opus). An unknown
 * number gives null.
 */
public final class AudioCodecFactory {

    public static AdpcmDecoder create(short codec) {
        switch (codec) {
            case 0:
                return new AdpcmDecoderVariant((byte) 3);
            case 1:
                return new AdpcmDecoderVariant((byte) 0);
            case 2:
                return new AdpcmDecoderVariant((byte) 1);
            case 5:
                return new AdpcmDecoderVariant((byte) 2);
            case 3:
                return new ImaAdpcmCodec();
            case 6:
                return new AudioDecoder((byte) 1);
            case 8:
            case 9:
                return new AudioDecoder((byte) 2);
            case 11:
                return new AudioDecoder((byte) 0);
            case 12:
                return new AudioDecoder((byte) 3);
            case 14:
                return new AudioDecoder((byte) 4);
            default:
                return null;
        }
    }

    /** The codec's name for logs and the stream info. */
    public static String describe(short codec) {
        switch (codec) {
            case 0:
                return "PCM";
            case 1:
                return "G.711 A-law";
            case 2:
                return "G.711 mu-law";
            case 3:
                return "IMA ADPCM";
            case 6:
                return "G.726 32k";
            case 8:
            case 9:
                return "G.726 24k";
            case 10:
                return "AMR-NB";
            case 11:
                return "AAC";
            case 14:
                return "Opus";
            default:
                return "codec " + codec;
        }
    }
}
