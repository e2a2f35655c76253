package unnamed;

import androidx.datastore.preferences.core.Preferences;

/** DataStore Preferences helpers. */
public final class PrefsUtils {
    private PrefsUtils() {
    }

    /** The value stored under key, or fallback when there is none. */
    public static Object getOrDefault(Preferences preferences, Preferences.Key key, Object fallback) {
        Object value = preferences.get(key);
        return value != null ? value : fallback;
    }
}
