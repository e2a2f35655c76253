/*
 * Immutable key that pairs a long id with an int event type, so it can be used in hash-based
 * collections. Equality and hash both cover exactly these two fields.
 */
package unnamed;

public final class EventStorageKey {
    public final long id;
    public final int eventType;

    public EventStorageKey(long id, int eventType) {
        this.id = id;
        this.eventType = eventType;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof EventStorageKey) {
            EventStorageKey other = (EventStorageKey) o;
            return this.id == other.id && this.eventType == other.eventType;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long h = this.id;
        // Folds the 64-bit id into 32 bits by xoring its high and low halves. For example, an id
        // of 1L<<32 gives 1.
        int result = (int) (h ^ (h >>> 32));
        return ((result ^ 1000003) * 1000003) ^ this.eventType;
    }

    @Override
    public final String toString() {
        long id = this.id;
        int eventType = this.eventType;
        // The value 34 sizes the two fixed labels and 1 sizes the closing brace. The label printed
        // is OnDeviceStorageKey, not the class name.
        StringBuilder sb = new StringBuilder(String.valueOf(id).length() + 34 + String.valueOf(eventType).length() + 1);
        sb.append("OnDeviceStorageKey{id=");
        sb.append(id);
        sb.append(", eventType=");
        sb.append(eventType);
        sb.append("}");
        return sb.toString();
    }
}
