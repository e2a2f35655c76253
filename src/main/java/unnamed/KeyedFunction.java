/*
 * Pairs a key with a Supplier2, with equality and hashing based only on the key. Two instances
 * with equal keys but different functions therefore count as the same entry in sets or maps. A
 * null key throws NullPointerException in equals and hashCode.
 */
package unnamed;

public final class KeyedFunction {
    public final Object key;
    public final Supplier2 function;
    public KeyedFunction(Object key, Supplier2 function) {
        this.key = key;
        this.function = function;
    }
    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other != null) {
                Class otherClass = other.getClass();
                if (KeyedFunction.class == otherClass) {
                    KeyedFunction other2 = (KeyedFunction) other;
                    if (this.key.equals(other2.key)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        return this.key.hashCode();
    }
}
