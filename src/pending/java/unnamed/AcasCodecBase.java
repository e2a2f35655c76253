/*
 * Codec descriptor with fixed format ids 40 and 41 and codec id 1064; it accepts MIME types that
 * contain audio/acas.
 */
package unnamed;

abstract class AcasCodecBase extends CodecBase {
    public AcasCodecBase() {
    }

    @Override
    public int getFormatId() {
        return 40;
    }

    @Override
    public int getCodecId() {
        return 1064;
    }

    /**
     * The check ignores case and looks for a substring: "Audio/ACAS; rate=8000" gives 0, while
     * null or any other type gives -1.
     */
    @Override
    public final short mimeToCodecId(String str) {
        if (str == null) {
            return -1;
        }
        if (str.toLowerCase().contains("audio/acas")) {
            return 0;
        }
        return -1;
    }

    @Override
    public int getAlternateFormatId() {
        return 41;
    }
}
