/*
 * Forwards a compound button's checked state to a two-state preference by calling x with the new
 * state. The kind byte decides which subclass the preference is cast to: 0 for CheckBoxPreference,
 * 1 for SwitchPreference, and any other value for SwitchPreferenceCompat.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

public final class PreferenceCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final byte kind;
    public final TwoStatePreference preference;

    public PreferenceCheckListener(TwoStatePreference twoStatePreference, byte b) {
        this.kind = b;
        this.preference = twoStatePreference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        byte b = this.kind;
        TwoStatePreference twoStatePreference = this.preference;
        // A kind that does not match the preference's actual class throws ClassCastException the
        // first time the button is toggled.
        switch (b) {
            case (byte) 0:
                ((CheckBoxPreference) twoStatePreference).x(z);
                return;
            case (byte) 1:
                ((SwitchPreference) twoStatePreference).x(z);
                return;
            default:
                ((SwitchPreferenceCompat) twoStatePreference).x(z);
                return;
        }
    }
}
