/*
 * Value type for one int id, whose equality, hash and text are all derived from that id alone.
 */
package unnamed;

public final class TypeParameter extends CameraUtils2 {

    public final int id;

    public TypeParameter(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // instanceof rejects null and other types, so instances are equal exactly when their ids
        // match, e.g. both 7.
        if (!(other instanceof TypeParameter)) return false;
        return this.id == ((TypeParameter) other).id;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because equal ids produce the same hash.
        return Integer.hashCode(this.id);
    }

    @Override
    public String toString() {
        return TextBuilders.appendWithSuffix(new StringBuilder("TypeParameter(id="), this.id, ')');
    }
}
