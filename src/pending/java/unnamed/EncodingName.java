/*
 * Immutable wrapper for a non-null encoding name whose equality and hash depend only on that name.
 */
package unnamed;

public final class EncodingName {
    public final String name;

    public EncodingName(String str) {
        // A null name is passed to ErrorUtils.reportNull and then throw null raises
        // NullPointerException, so no instance is created.
        if (str != null) {
            this.name = str;
        } else {
            ErrorUtils.reportNull("name is null");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EncodingName)) {
            return false;
        }
        return this.name.equals(((EncodingName) obj).name);
    }

    @Override
    public final int hashCode() {
        // XOR with 1000003 keeps the hash a function of the name alone, so equal names hash alike.
        return this.name.hashCode() ^ 1000003;
    }

    @Override
    public final String toString() {
        return TextBuilder.appendAndBuild(new StringBuilder("Encoding{name=\""), this.name, "\"}");
    }
}
