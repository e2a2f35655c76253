package unnamed;

import android.content.SharedPreferences;

/**
 * Where a client keeps its saved state: one key of one SharedPreferences file.
 */
public final class PreferenceStore {
    public final SharedPreferences preferences;
    public final String key;

    public PreferenceStore(SharedPreferences preferences, String key) {
        this.preferences = preferences;
        this.key = key;
    }
}
