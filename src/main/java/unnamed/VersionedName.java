/*
 * Value type naming a component with an optional version and description; equality, hashing and
 * display all use the three fields.
 */
package unnamed;

public final class VersionedName {
    public final String description;
    public final String name;
    public final String version;

    /**
     * Parameter order is name, description, version, which differs from the field order.
     */
    public VersionedName(String name, String description, String version) {
        this.name = name;
        this.description = description;
        this.version = version;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other)
            return true;
        if (other instanceof VersionedName) {
            VersionedName cmp = (VersionedName) other;
            // name must not be null here. description and version may be null and go through
            // Intrinsics.areEqual.
            if (this.name.equals(cmp.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.description, cmp.description) && kotlin.jvm.internal.Intrinsics.areEqual(this.version, cmp.version)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines hashes as ((name*31)+description)*31+version, with null fields counting as 0,
        // so objects that are equal under equals hash alike.
        int result = this.name.hashCode();
        int descriptionHash = this.description == null ? 0 : this.description.hashCode();
        result = ((result * 31) + descriptionHash) * 31;
        String versionNullable = this.version;
        int versionHash = versionNullable != null ? versionNullable.hashCode() : 0;
        return result + versionHash;
    }

    @Override
    public final String toString() {
        // Builds name, then " v" plus version, then " - " plus description, skipping null parts;
        // e.g. name app, version 2, description tool gives "app v2 - tool", and a bare name gives
        // just "app".
        StringBuilder sb = new StringBuilder(this.name);
        if (this.version != null) {
            sb.append(" v" + this.version);
        }

        if (this.description != null) {
            sb.append(" - " + this.description);
        }

        return sb.toString();
    }
}
