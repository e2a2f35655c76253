package unnamed;

import android.text.TextUtils;

import androidx.preference.Preference;

/**
 * Listeners of the FTP screen. Kind 2 (server field changed): the status row can be used only
 * while a server is set. Kind 3 (status row clicked): checks login and upload folder with the
 * values in the fields.
 */
public final class SettingsClickListener implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    public final FtpSettingsFragment fragment;
    public final byte kind;

    public SettingsClickListener(FtpSettingsFragment fragment, byte kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.ftpStatusPref.setEnabled(newValue != null && !TextUtils.isEmpty(newValue.toString()));
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        int port;
        try {
            port = Integer.parseInt(fragment.ftpPortPref.getText());
        } catch (NumberFormatException e) {
            port = 21;
        }
        fragment.ftpStatusPref.startCheck(fragment.ftpServerPref.getText(), port, fragment.ftpUsernamePref.getText(),
                fragment.ftpPasswordPref.getText(), fragment.ftpUploadDirPref.getText());
        return true;
    }
}
