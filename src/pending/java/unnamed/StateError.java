/*
 * Value object holding a single error code byte; equality, hashing and text all depend on that
 * code alone.
 */
package unnamed;

public final class StateError {
    public final byte code;

    public StateError(int i) {
        // Narrowed to a byte, so 300 is stored as 44 and -1 stays -1.
        this.code = (byte) i;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof StateError) {
            StateError stateError = (StateError) obj;
            if (this.code == stateError.code) {
                return true;
            }
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The byte is sign-extended before the XOR, and the final ^ 0 leaves the value unchanged.
        return ((this.code ^ 1000003) * 1000003) ^ 0;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder sb = new StringBuilder("StateError{code=");
        return MessageBuilder2.appendValue(this.code, ", cause=null}", sb);
    }
}
