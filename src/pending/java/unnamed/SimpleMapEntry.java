/*
 * A Map.Entry bound to a DefaultSettings owner. setValue updates both the entry and, when the key
 * is found, the owner's values array. equals and hashCode follow the Map.Entry form, with the hash
 * being the key hash XOR the value hash.
 */
package unnamed;

import java.util.Map;

public final class SimpleMapEntry implements Map.Entry, KeyValueEntry {
    public final DefaultSettings owner;
    public final String key;
    public Object value;

    public SimpleMapEntry(DefaultSettings defaultSettings, String str, Object obj) {
        this.owner = defaultSettings;
        this.key = str;
        this.value = obj;
    }

    @Override // java.util.Map.Entry
    public final boolean equals(Object obj) {
        if (obj instanceof Map.Entry) {
            Map.Entry entry = (Map.Entry) obj;
            // Calls equals on this.value directly, so the value must be non-null here.
            if (this.key.equals(entry.getKey()) && this.value.equals(entry.getValue())) {
                return true;
            }
        }
        return false;
    }

    @Override // java.util.Map.Entry
    public final Object getKey() {
        return this.key;
    }

    @Override // java.util.Map.Entry
    public final Object getValue() {
        return this.value;
    }

    @Override // java.util.Map.Entry
    public final int hashCode() {
        return this.key.hashCode() ^ this.value.hashCode();
    }

    @Override // java.util.Map.Entry
    public final Object setValue(Object obj) {
        // The getClass call throws NullPointerException on a null argument before anything
        // changes, so setValue never stores null.
        obj.getClass();
        Object obj2 = this.value;
        this.value = obj;
        String str = this.key;
        DefaultSettings defaultSettings = this.owner;
        // A negative index, meaning the key is absent, updates only the entry and leaves the owner
        // untouched. The previous value is returned either way.
        int iIndexOfKey = defaultSettings.indexOfKey(str);
        if (iIndexOfKey >= 0) {
            defaultSettings.values[iIndexOfKey] = obj;
        }
        return obj2;
    }

    @Override
    public final String toString() {
        // Renders as "key=value".
        StringBuilder sb = new StringBuilder(this.key);
        sb.append('=');
        sb.append(this.value);
        return sb.toString();
    }
}
