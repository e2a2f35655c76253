/*
 * Message type with integer media fields, two strings that start empty and a bit field. One
 * default instance is registered with the base class, and f answers that base class's numbered
 * requests.
 */
package unnamed;

public final class ConfigMessage3 extends nlc {
    private static final ConfigMessage3 DEFAULT_INSTANCE;
    private int bitField0_;
    private int bitrate_;
    private int channels_;
    private int height_;
    private int profile_;
    private int sampleRate_;
    private int width_;
    private String codecName_ = "";
    private String mimeType_ = "";

    static {
        ConfigMessage3 configMessage3 = new ConfigMessage3();
        DEFAULT_INSTANCE = configMessage3;
        // The default is created and registered when the class loads, so code 6 in f always
        // returns this same object.
        nlc.l(ConfigMessage3.class, configMessage3);
    }

    // Answers the base class's numbered requests for this message type.
    @Override
    public final Object f(int i) {
        // Codes are shifted to zero-based: code 1 yields the byte 1, code 3 a description object,
        // and code 4 (operation 3) a fresh empty instance.
        int operation = i - 1;
        if (operation != 0) {
            if (operation != 2) {
                if (operation != 3) {
                    if (operation != 4) {
                        if (operation != 5) {
                            throw null;
                        }
                        return DEFAULT_INSTANCE;
                    }
                    return new uub(DEFAULT_INSTANCE);
                }
                return new ConfigMessage3();
            }
            Object[] objects = {"", "", TuyaSessionHelper.KIND_16, "", "", "", "", Checker.verifier, "", "",
                    AmplifyHelper.sharedInstance12, "", ow2.verifier};
            return new inc(DEFAULT_INSTANCE, "", objects);
        }
        return (byte) 1;
    }
}
