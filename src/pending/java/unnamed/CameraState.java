/*
 * A value pairing a non-zero integer type with an optional StateError. Equality, hash and text are
 * all built from both parts, with the type compared through IntEnums.same and hashed through its
 * ordinal.
 */
package unnamed;

public final class CameraState {
    public final int type;
    public final StateError error;

    public CameraState(int type, StateError error) {
        // A zero type is rejected: Errors.throwNull is called, and if it returns, throw null
        // raises a NullPointerException.
        if (type == 0) {
            Errors.throwNull("Null type");
            throw null;
        }
        this.type = type;
        this.error = error;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof CameraState) {
                CameraState state = (CameraState) other;
                if (IntEnums.same(this.type, state.type)) {
                    StateError otherError = state.error;
                    StateError error = this.error;
                    // Null-safe comparison, so two states with the same type and both errors null
                    // are equal.
                    if (error == null ? otherError == null : error.equals(otherError)) {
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
        // The type's ordinal is mixed with a fixed constant and multiplied by 1000003, then XORed
        // with the error's hash, or 0 when the error is null.
        int hash = (IntEnums.ordinal(this.type) ^ 0xf4243) * 1000003;
        StateError error = this.error;
        return hash ^ (error == null ? 0 : error.hashCode());
    }

    @Override
    public final String toString() {
        String typeName = Strings.typeName(this.type);
        String errorText = String.valueOf(this.error);
        StringBuilder builder = new StringBuilder("CameraState{type=");
        builder.append(typeName);
        builder.append(", error=");
        builder.append(errorText);
        builder.append("}");
        return builder.toString();
    }
}
