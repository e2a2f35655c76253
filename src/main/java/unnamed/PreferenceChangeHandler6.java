/*
 * Checks or reacts to an edit of a preference, with the branch picked by the mode byte fixed at
 * construction. Returning true lets the preference store the new value and false rejects it. Modes
 * 0 and 1 only show a toast and always accept, mode 3 applies the value at once, and the other
 * modes accept only whole numbers from 0 to 65535.
 */
package unnamed;

import androidx.preference.Preference;

import java.util.Set;

public final class PreferenceChangeHandler6 implements Preference.OnPreferenceChangeListener {
    /**
     * Values 4 and above all take the same range check.
     */
    public final byte mode;

    public PreferenceChangeHandler6(CameraAdvancedSettingsFragment fragment, byte mode) {
        this.mode = mode;
    }

    public PreferenceChangeHandler6(byte mode) {
        this.mode = mode;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0:
                // Comparing string forms lets both an Integer 1 and the text "1" match.
                if (String.valueOf(1).equals(String.valueOf(newValue))) {
                    Toast2 toast = Toast2.makeText(preference.getContext(), "Some audio codecs may not work with RtspClient", 1);
                    toast.cancelable = true;
                    toast.show();
                }
                return true;
            case 1: {
                Toast2 toast = Toast2.makeText(preference.getContext(), "Kill the app and run it again", 1);
                // Unlike mode 0, this toast is shown as not cancelable.
                toast.cancelable = false;
                toast.show();
                return true;
            }
            case 2:
                int port;
                try {
                    // A non-String value fails the cast with a ClassCastException, which is not
                    // caught here.
                    port = Integer.parseInt((String)newValue);

                    // Only values between 0 and 65535 are accepted
                    return port >= 0 && port <= 65535;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // Text that is not a number, such as "abc", is rejected, so the old value
                    // stays.
                    return false;
                }
            case 3:
                try {
                    // The mode is applied before the preference stores the value, so a parse
                    // failure leaves both unchanged.
                    ByteUtils2.setTlsCompatMode(Integer.parseInt((String)newValue));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            case 4:
                Set WIRELESS_VENDORS = CameraAdvancedSettingsFragment.WIRELESS_VENDORS;
                //noinspection ResultOfMethodCallIgnored
                newValue.toString();
                // Only values between 0 and 65535 are accepted
                try {
                    int id = Integer.parseInt((String) newValue);
                    // For example "65535" passes, while "65536" and "-1" fail.
                    return id >= 0 && id < 65536;
                } catch (NumberFormatException e) {
                    return false;
                }
            // Behaves exactly like mode 4.
            default:
                Set K_VENDORS = CameraAdvancedSettingsFragment.WIRELESS_VENDORS;
                //noinspection ResultOfMethodCallIgnored
                newValue.toString();
                // Only values between 0 and 65535 are accepted
                try {
                    int id = Integer.parseInt((String) newValue);
                    return id >= 0 && id < 65536;
                } catch (NumberFormatException e) {
                    return false;
                }
        }
    }
}
