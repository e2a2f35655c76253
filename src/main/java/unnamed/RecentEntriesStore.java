package unnamed;

import androidx.datastore.preferences.core.Preferences;

import java.util.Map;
import java.util.Set;

/**
 * The recent-entries preferences PacketConsumer kind 0 edits (androidx DataStore Preferences): the
 * entries sit in string sets, one set per device key; a count of all entries and the last entry
 * added are kept beside them.
 */
public final class RecentEntriesStore {
    public static final Preferences.Key<Long> countKey = new Preferences.Key<>("recent_count");
    public static final Preferences.Key<String> lastEntryKey = new Preferences.Key<>("recent_last");

    private RecentEntriesStore() {
    }

    /** The key of the first string set that holds entry, or null. */
    public static Preferences.Key findKeyContaining(Preferences preferences, String entry) {
        for (Map.Entry<Preferences.Key<?>, Object> item : preferences.asMap().entrySet()) {
            Object value = item.getValue();
            if (value instanceof Set && ((Set) value).contains(entry)) {
                return item.getKey();
            }
        }
        return null;
    }
}
