/*
 * Builds a log message for a failed camera service call when invoke is called. The message is made
 * from the owner's configured server URL, the numeric failure code and the detail text in
 * parentheses. Both switch branches read the same URL.
 */
package unnamed;

public final class BlinkFailureMessage implements Supplier2 {
    public final int code;
    public final BlinkCloudCamera owner;
    public final String detail;
    public final byte variant;

    @Override
    public final Object invoke() {
        String serverUrl;
        switch (this.variant) {
            case 0:
                serverUrl = this.owner.settings.serverUrl;
                break;
            default:
                serverUrl = this.owner.settings.serverUrl;
                break;
        }
        // The detail string and a closing parenthesis are appended after the bracketed prefix and
        // the failure code.
        return ProtocolUtils.appendStrings(new StringBuilder(MessageBuilder2.build("[Blink] [uid ", serverUrl, "] Blink camera service failed with code ", this.code, " (")), this.detail, ")");
    }

    public BlinkFailureMessage(BlinkCloudCamera blinkCloudCamera, int i, String str, byte b) {
        this.variant = b;
        this.owner = blinkCloudCamera;
        this.code = i;
        this.detail = str;
    }
}
