package unnamed;

import android.content.Context;

import androidx.preference.Preference;

import com.dalralix.dvr.core.AppSettings;

/**
 * Preference change listener of the app settings screens that needs the fragment and a context.
 * Kind 0: the e-mail address (EmailPreferenceFragment): the hosted-service status is asked again
 * for the new address. Kind 2: "untrusted SSL certificates" (AppSecurityPreferenceFragment): the
 * loaded settings take the new value, so the next connection uses it.
 */
public final class ContextPreferenceListener implements Preference.OnPreferenceChangeListener {
    public final Object fragment;
    public final Context context;
    public final byte kind;

    public ContextPreferenceListener(Object fragment, Context context, byte kind) {
        this.fragment = fragment;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 0: {
                EmailPreferenceFragment emailFragment = (EmailPreferenceFragment) fragment;
                if (emailFragment.statusPref.isEnabled()) {
                    emailFragment.statusPref.verify((String) newValue);
                }
                return true;
            }
            default:
                AppSettings.getInstance(context).cleanupEnabled = Boolean.TRUE.equals(newValue);
                return true;
        }
    }
}
