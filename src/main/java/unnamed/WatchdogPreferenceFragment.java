/*
 * Builds a settings screen in code with one checkbox, stored under the key watchdog_live_view in
 * the app_settings shared preferences and off by default. The help link comes from a string
 * resource.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceScreen;

import com.dalralix.dvr.R;

public class WatchdogPreferenceFragment extends BasePreferenceFragment {
    @Override
    public final String getHelpUrl() {
        return getContext().getString(R.string.url_help_app_watchdog);
    }

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        Context context = getContext();
        // Set before the screen and checkbox are created, so the checkbox is bound to the
        // app_settings file instead of the default preferences.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen preferenceScreen = getPreferenceManager().createPreferenceScreen(context);
        CheckBoxPreference checkBoxPreference = new CheckBoxPreference(context);
        checkBoxPreference.setKey("watchdog_live_view");
        checkBoxPreference.setTitle(R.string.pref_app_watchdog_liveview_title);
        checkBoxPreference.setSummary(R.string.pref_app_watchdog_liveview_summary);
        // Applies only while the key has never been stored.
        checkBoxPreference.setDefaultValue(Boolean.FALSE);
        checkBoxPreference.setIcon(R.drawable.ic_layout_2x2_white_36dp);
        preferenceScreen.addPreference(checkBoxPreference);
        setPreferenceScreen(preferenceScreen);
    }
}
