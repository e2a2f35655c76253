/*
 * Holds a key and Long value with value equality: entries are equal when both key and value match,
 * and hashCode is key hash times 31 plus value hash; a null key or value makes equals and hashCode
 * throw.
 */
package unnamed;

public final class PreferenceEntry {

    public final String key;
    public final Long value;

    public PreferenceEntry(String key, Long value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof PreferenceEntry) && this.key.equals(((PreferenceEntry) obj).key) && this.value.equals(((PreferenceEntry) obj).value);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.value.hashCode() + (this.key.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Preference(key=" + this.key + ", value=" + this.value + ")";
    }
}
