/*
 * Holds a SharedPreferences instance and a raw Set of keys in final public fields. The set
 * reference is kept exactly as passed.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

public final class PreferenceSnapshot {
    public final SharedPreferences preferences;
    public final Set keys;

    public PreferenceSnapshot(SharedPreferences preferences, Set keys) {
        this.preferences = preferences;
        this.keys = keys;
    }
}
