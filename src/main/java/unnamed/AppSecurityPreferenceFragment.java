/*
 * Builds a settings screen in code, stored in the shared preferences file "app_settings", with two
 * entries. The first is a checkbox for untrusted SSL certificates that defaults to true. The
 * second is a three-choice list for the SSL connection mode, saved as the int 0, 1 or 2. Each
 * entry gets a change listener built with a small byte code. onResume sets the action bar title
 * before the base class resumes.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import com.dalralix.dvr.R;

public class AppSecurityPreferenceFragment extends BasePreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();

        // Set before any preference is created so that the screen and the preferences added below
        // read and write this named file.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);

        {
            // The listener gets both the fragment and its context, with code 2 choosing its
            // behaviour.
            CheckBoxPreference checkBoxPreference = new CheckBoxPreference(context);
            checkBoxPreference.setTitle(R.string.pref_app_sec_untrusted_ssl_title);
            checkBoxPreference.setKey("untrusted_ssl_certificates");
            checkBoxPreference.setOnPreferenceChangeListener(new ContextPreferenceListener(this, context, (byte) 2));
            checkBoxPreference.setDefaultValue(Boolean.TRUE);
            checkBoxPreference.setIcon(R.drawable.ic_lock_white_36dp);
            screen.addPreference(checkBoxPreference);
        }

        {
            TypedListPreference preference = new TypedListPreference(context, (byte) 1);
            preference.setDialogTitle(R.string.pref_app_sec_ssl_connection_title);
            preference.setKey("ssl_ciphers_protocols");
            preference.setTitle(R.string.pref_app_sec_ssl_connection_title);
            // Default 0 matches the first entry value, the one labelled with the default button
            // text.
            preference.setDefaultValue(0);
            preference.setOnPreferenceChangeListener(new PreferenceChangeHandler6((byte) 3));
            preference.setEntries(new String[]{
                    getString(R.string.dialog_button_default),
                    getString(R.string.pref_app_sec_ssl_obsolete),
                    getString(R.string.pref_app_sec_ssl_modern)});
            // Values pair by position with the three labels above: 0 default, 1 obsolete, 2
            // modern.
            preference.setIntEntryValues(new int[]{0, 1, 2});
            preference.setIcon(R.drawable.ic_lock_white_36dp);
            screen.addPreference(preference);
        }

        // Apply the tree of preferences
        setPreferenceScreen(screen);
    }

    @Override
    public final void onResume() {
        // The action bar title comes from the screen's summary string, not from a separate title
        // string.
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_app_sec_summary));
        super.onResume();
    }

    /** This screen has no help page of its own: the settings' general help. */
    @Override
    public final String getHelpUrl() {
        return requireContext().getString(R.string.url_help_app);
    }
}
