/*
 * Immutable value holding three ints. Equality and hashing both use all three fields, so two
 * instances with the same width, height and format compare equal and give equal hashes.
 */
package unnamed;

/** Width, height and format of an input configuration. */
public final class InputConfigData {

    public final int width, height, format;

    public InputConfigData(int width, int height, int format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @Override // java.lang.Object
    public final String toString() {
        StringBuilder events = new StringBuilder("InputConfigData(width=");
        events.append(this.width);
        events.append(", height=");
        events.append(this.height);
        events.append(", format=");
        events.append(this.format);
        events.append(')');
        return events.toString();
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof InputConfigData) {
            InputConfigData obj2 = (InputConfigData) obj;
            // All three fields must match. Because the class is final, obj can only be this exact
            // type.
            return width == obj2.width && height == obj2.height && format == obj2.format;
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Combines width, then height, then format, using multiplier 31. Only the three fields
        // feed into the result, so equal objects always hash the same.
        return Integer.hashCode(this.format) + XVideoThumbSAXHandler.mixHash(this.height, Integer.hashCode(this.width) * 31, 31);
    }
}
