/*
 * Writes its enabled flag and sampleRate into a fresh SettingsMessage and sets that message on the
 * ConfigBuilder it is given. DEFAULT is disabled with a rate of 0.
 */
package unnamed;

public final class TelemetryConfig implements ResultHandler {
    public static final TelemetryConfig DEFAULT;
    public final boolean enabled;
    public final int sampleRate;

    static {
        DEFAULT = new TelemetryConfig(0, false);
    }

    public TelemetryConfig(int sampleRate, boolean enabled) {
        this.enabled = enabled;
        this.sampleRate = sampleRate;
    }

    @Override
    public final void handleResult(ConfigBuilder builder) {
        int fieldNumber = ConfigFields.SETTINGS;
        BaseWrapper2 settingsBuilder = SettingsMessage.newBuilder();
        boolean current = ((SettingsMessage) settingsBuilder.instance).isEnabled();
        boolean enabled = this.enabled;
        // The flag is written only when it differs from the new builder's current value. Every
        // write to an instance is preceded by copyOnWrite.
        if(current != enabled) {
            settingsBuilder.copyOnWrite();
            ((SettingsMessage) settingsBuilder.instance).setEnabled(enabled);
        }

        settingsBuilder.copyOnWrite();
        ((SettingsMessage) settingsBuilder.instance).setLevel(this.sampleRate);
        SettingsMessage message = (SettingsMessage) settingsBuilder.build();
        builder.copyOnWrite();
        ((ConfigMessage) builder.instance).setSettings(message);
    }
}
