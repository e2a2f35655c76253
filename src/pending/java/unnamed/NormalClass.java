/*
 * Result wrapper around one Payload with value equality: equals is true for the same instance or
 * another NormalClass whose value is equal, and hashCode and toString delegate to the value. Both
 * hashCode and equals dereference value, so a null value throws NullPointerException there.
 */
package unnamed;

public final class NormalClass extends BaseResult {
    public final Payload value;

    public NormalClass(Payload value) {
        super();
        this.value = value;
    }

    @Override
    public String toString() {
        return "NormalClass(value=" + this.value + ')';
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NormalClass) {
                NormalClass normal = (NormalClass) other;
                if (this.value.equals(normal.value)) {
                    return true;
                }

                return false;
            }

            return false;
        } else {
            return true;
        }
    }
}
