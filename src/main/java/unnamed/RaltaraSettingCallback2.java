/*
 * Error and success callback for a Wyze Raltara setting request, where kind 0 means privacy mode
 * and any other kind means siren. onError writes an ERROR log line naming the setting, the
 * requested value, the error code and the message, while onSuccess does nothing for either kind.
 */
package unnamed;

public final class RaltaraSettingCallback2 extends AppUtils2 {

    public final byte kind;
    public final boolean enabled;

    /**
     * enabled is the value that was requested and is used only in the error text.
     */
    public RaltaraSettingCallback2(byte kind, boolean enabled) {
        this.kind = kind;
        this.enabled = enabled;
    }

    @Override
    public final void onError(int code, String message) {
        switch (this.kind) {
            case 0:
                Logger2 logger2 = Logger2.INSTANCE;
                LogLevel logLevel2 = LogLevel.ERROR;
                logger2.setTag("");
                // A fresh Throwable is passed to the logger so the entry carries the stack at the
                // point of failure.
                Throwable th = new Throwable();
                boolean z = this.enabled;
                // The text is built only when ERROR is loggable; for enabled true and code 5, the
                // builder holds "[Wyze] Failed to set Raltara privacy mode to true: 5 (" before
                // the message and closing parenthesis are added.
                if (logger2.isLoggable(logLevel2)) {
                    StringBuilder sb = new StringBuilder("[Wyze] Failed to set Raltara privacy mode to ");
                    sb.append(z);
                    sb.append(": ");
                    sb.append(code);
                    sb.append(" (");
                    Logger2.INSTANCE.log(logLevel2, ProtocolUtils.appendStrings(sb, message, ")"), null, th);
                    return;
                }
                return;
            default:
                Logger2 logger22 = Logger2.INSTANCE;
                LogLevel logLevel22 = LogLevel.ERROR;
                logger22.setTag("");
                Throwable th2 = new Throwable();
                boolean z2 = this.enabled;
                if (logger22.isLoggable(logLevel22)) {
                    // Same format as the privacy case, naming the siren instead.
                    StringBuilder sb2 = new StringBuilder("[Wyze] Failed to set Raltara siren to ");
                    sb2.append(z2);
                    sb2.append(": ");
                    sb2.append(code);
                    sb2.append(" (");
                    Logger2.INSTANCE.log(logLevel22, ProtocolUtils.appendStrings(sb2, message, ")"), null, th2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
