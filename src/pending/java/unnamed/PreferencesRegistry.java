/*
 * Registers change listeners on SharedPreferences files named by a map parsed from a flag, but
 * only when the listener flag is on. Each preference name gets one PreferenceChangeRelay, kept in
 * preferencesByName. Every enabled call appends one PreferenceListenerEntry holding the whole
 * parsed map to listeners. Both collections are changed only under this object's lock.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

public final class PreferencesRegistry {
    public final Context context;

    public final HashMap preferencesByName;

    public final ArrayList listeners;

    public PreferencesRegistry(final Context context) {
        preferencesByName = new HashMap<>();
        listeners = new ArrayList<>();
        this.context = context;
    }

    public final void registerPreferenceListeners() {
        Set<String> prefNames;
        HashMap hashMap;

        BoolFlag boolFlag = ExperimentFlags.PREFERENCE_LISTENERS_ENABLED;
        AdSettings adSettings = AdSettings.INSTANCE;
        // When the flag is off, nothing is registered and no entry is added.
        if (!((Boolean) adSettings.flags.read(boolFlag))) {
            return;
        }
        ForegroundChecker foregroundChecker = ServiceConstants.INSTANCE.foregroundChecker;
        BoolFlag boolFlag2 = ExperimentFlags.PREFERENCE_NAMES;
        AdSettings adSettings2 = AdSettings.INSTANCE;
        hashMap = ForegroundChecker.parseMap((String) adSettings2.flags.read(boolFlag2));
        prefNames = hashMap.keySet();
        for (String prefName : prefNames) {
            synchronized (this) {
                // Names already registered are skipped, so repeated calls never add a second relay
                // to the same file.
                if (preferencesByName.containsKey(prefName)) {
                    continue;
                }

                // preferences listening
                boolean equals = Objects.equals(prefName, "__default__");
                Context preferencesWrapper = context;
                SharedPreferences preferences;
                if (equals) {
                    preferences = PreferenceManager.getDefaultSharedPreferences(preferencesWrapper);
                } else {
                    preferences = preferencesWrapper.getSharedPreferences(prefName, 0);
                }
                PreferenceChangeRelay preferenceChangeListener = new PreferenceChangeRelay(this, prefName);
                // The map holds a strong reference to the relay, which it needs because
                // SharedPreferences keeps its listeners only weakly.
                preferencesByName.put(prefName, preferenceChangeListener);
                preferences.registerOnSharedPreferenceChangeListener(preferenceChangeListener);
            }
        }
        PreferenceListenerEntry listener = new PreferenceListenerEntry(hashMap);
        synchronized (this) {
            listeners.add(listener);
        }
    }
}
