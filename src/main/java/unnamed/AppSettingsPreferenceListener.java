/*
 * Routes a preference change into one field of the shared AppSettings, chosen by the type byte
 * given at construction. Boolean preferences are cast and stored directly, and list or text
 * preferences arrive as strings and are parsed to int. The return value tells the Preference
 * framework whether to persist the new value, so returning false leaves both the stored preference
 * and AppSettings unchanged.
 */
package unnamed;

import androidx.preference.Preference;

import com.dalralix.dvr.core.AppSettings;

public final class AppSettingsPreferenceListener implements Preference.OnPreferenceChangeListener {

    public final byte type;
    public final AppSettings settings;

    public AppSettingsPreferenceListener(AppSettings appSettings, byte type) {
        this.type = type;
        settings = appSettings;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (type) {
            case 0:
                settings.autoStart = (Boolean) newValue;
                return true;
            case 1:
                settings.pushToTalkEnabled = (Boolean) newValue;
                return true;
            case 2:
                // There is no try/catch here, unlike cases 3 and 4, so non-numeric text makes the
                // NumberFormatException propagate to the caller.
                int parseInt = Integer.parseInt((String) newValue);
                settings.dataRetention = parseInt;
                IntParser2.applyMode(parseInt);
                return true;
            case 3:
                AppSettings appSettings = settings;
                try {
                    int value = Integer.parseInt((String) newValue);
                    // Accepts a percentage or -1.
                    if (value < 0 || value > 100) {
                        // For example, "150" or "-5" is rejected and preferredCamera keeps its old
                        // value, while "-1", "0" and "100" are stored.
                        if (value != -1) {
                            return false;
                        }
                    }
                    appSettings.preferredCamera = value;
                    return true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return false;
                }
            case 4:
                AppSettings appSettings2 = settings;
                try {
                    // Any int is stored, negatives included, and only text that does not parse is
                    // rejected.
                    appSettings2.sequenceTimeoutSeconds = Integer.parseInt((String) newValue);
                    return true;
                } catch (NumberFormatException e2) {
                    e2.printStackTrace();
                    return false;
                }
            case 5:
                settings.soundAlarm = (Boolean) newValue;
                return true;
            // Any type other than 0–5 writes flipHorizontal (anti-aliasing).
            default:
                settings.flipHorizontal = ((Boolean) newValue).booleanValue();
                return true;
        }
    }
}
