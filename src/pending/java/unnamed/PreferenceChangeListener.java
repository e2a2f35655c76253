/*
 * Marks the settings dirty whenever any shared preference changes.
 */
package unnamed;

import android.content.SharedPreferences;

public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

    public final AppSettings3 settings;

    public PreferenceChangeListener(AppSettings3 appSettings) {
        this.settings = appSettings;
    }

    @Override // android.content.SharedPreferences.OnSharedPreferenceChangeListener
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String str) {
        // Neither the preferences object nor the key is read; every change sets the same flag.
        this.settings.dirty = true;
    }
}
