package unnamed;

import android.content.Context;
import android.os.Handler;

import androidx.preference.Preference;

/**
 * The web server screen's preference listeners. Change kinds: 0 port, 1 admin password, 2 guest toggle, 3 guest
 * username, 4 guest password, 5 HTTPS, 6 certificate URI, 7 certificate password, 8 admin username; every change is
 * stored. Click kinds: 0 picks the PKCS#12 file, 1 generates the key-store certificate.
 */
public final class WebServerSettingsListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final WebServerSettingsFragment fragment;
    public final byte kind;

    public WebServerSettingsListener(WebServerSettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    public WebServerSettingsListener(WebServerSettingsFragment fragment, Context context, byte kind) {
        this(fragment, kind);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (kind) {
            case 2: {
                // Guest credentials are editable only while guest access is on (as onResume sets them).
                boolean enabled = Boolean.TRUE.equals(newValue);
                fragment.guestUsernamePreference.setEnabled(enabled);
                fragment.guestPasswordPreference.setEnabled(enabled);
                break;
            }
            case 5: {
                boolean enabled = Boolean.TRUE.equals(newValue);
                fragment.customCertPreference.setEnabled(enabled);
                fragment.certPasswordPreference.setEnabled(enabled);
                fragment.generateCertPreference.setEnabled(enabled);
                break;
            }
            case 6:
            case 7:
                // The summaries read the stored values, so they are rebuilt after this change is stored.
                new Handler().postDelayed(fragment.refreshRunnable, 300L);
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (kind == 0) {
            fragment.openDocumentPicker();
        } else {
            fragment.generateCertificate();
        }
        return true;
    }
}
