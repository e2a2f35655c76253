/*
 * Holds an option set: names, enabled and strict flags, a priority and a zzbmv value, exposed
 * through ScopedMarker. The constructor sorts the raw entry list into plain entries and
 * "custom:name:value" boolean options.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbmv;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ConfigOptions implements ScopedMarker {
    public final boolean enabled;
    public final HashSet names;
    public final int priority;
    public final zzbmv encoderConfig;
    public final ArrayList plainEntries;
    public final boolean strict;
    public final HashMap customOptions;

    public ConfigOptions(HashSet hashSet, boolean z, int i, zzbmv config, ArrayList arrayList, boolean z2) {
        this.names = hashSet;
        this.enabled = z;
        this.priority = i;
        this.encoderConfig = config;
        this.strict = z2;
        // Both collections start empty, so a null entry list leaves them empty rather than null.
        this.plainEntries = new ArrayList();
        this.customOptions = new HashMap();
        if (arrayList != null) {
            for (String str : (ArrayList<String>) arrayList) {
                if (str.startsWith("custom:")) {
                    // The limit of 3 keeps any further colons in the value: "custom:a:b:true"
                    // gives name "a" and value "b:true", which is neither true nor false and is
                    // dropped.
                    String[] split = str.split(":", 3);
                    if (split.length == 3) {
                        String str2 = split[2];
                        if ("true".equals(str2)) {
                            // A repeated name overwrites the earlier value; custom entries with
                            // fewer than three parts are ignored.
                            this.customOptions.put(split[1], Boolean.TRUE);
                        } else if ("false".equals(str2)) {
                            this.customOptions.put(split[1], Boolean.FALSE);
                        }
                    }
                } else {
                    this.plainEntries.add(str);
                }
            }
        }
    }

    @Override // unnamed.ScopedMarker
    public final int getPriority() {
        return this.priority;
    }

    @Override // unnamed.ScopedMarker
    public final boolean isStrict() {
        return this.strict;
    }

    @Override // unnamed.ScopedMarker
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override // unnamed.ScopedMarker
    public final Set getNames() {
        return this.names;
    }
}
