// The rest of PreferenceChangeHandler4: kind 0 (a NumberSettingsFragment's value field); that fragment exists
// nowhere and no code builds a PreferenceChangeHandler4 of kind 0. Not built.
package unnamed;

// ---- PreferenceChangeHandler4.java, line 25: in onPreferenceChange(preference, obj), switch (this.type) ----
final class PreferenceChangeHandler4 {
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        boolean z = false;
        switch (this.type) {
            case 0:
                NumberSettingsFragment numberSettingsFragment = (NumberSettingsFragment) this.target;
                // Non-numeric text or any exception from updateValue rejects the value instead of
                // propagating.
                try {
                    numberSettingsFragment.updateValue(Integer.parseInt((String) obj), true);
                    z = true;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (Exception unused) {
                }
                return z;
        }
    }
}
