package unnamed;

import androidx.preference.Preference;

/**
 * Kind 1: the e-mail server type (EmailPreferenceFragment): 0 the hosted service, 1 own SMTP
 * server; the matching category is enabled.
 */
public final class FragmentPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final EmailPreferenceFragment fragment;
    public final byte kind;

    public FragmentPreferenceListener(EmailPreferenceFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.updateCategories(Integer.parseInt(String.valueOf(newValue)));
        return true;
    }
}
