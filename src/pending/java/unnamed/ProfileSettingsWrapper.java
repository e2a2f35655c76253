/*
 * Setter wrapper over a message cast to AppVersionInfo; each setter calls ensureMutable before it
 * writes the field.
 */
package unnamed;

public final class ProfileSettingsWrapper extends BaseWrapper2 {
    public final void setSequenceIndex(int newValue) {
        ensureMutable();
        ((AppVersionInfo) this.message).setSequenceIndex(newValue);
    }

    public final void setDurationMillis(long newValue) {
        ensureMutable();
        ((AppVersionInfo) this.message).setDurationMillis(newValue);
    }

    public ProfileSettingsWrapper(GeneratedMessageLite2 generatedMessageLite2) {
        super(generatedMessageLite2);
    }
}
