/*
 * Value that pairs a variance with a type; the shared STAR_PROJECTION instance has both fields
 * null. Equality compares variance by reference and type through ou3.b, and hashing treats null
 * fields as 0.
 */
package unnamed;

public final class KmTypeProjection {
    public static final KmTypeProjection STAR_PROJECTION = new KmTypeProjection(null, null);
    public final u84 variance;
    public final p84 type;

    public KmTypeProjection(u84 variance, p84 type) {
        this.variance = variance;
        this.type = type;
    }

    public final int hashCode() {
        u84 variance = this.variance;
        int i = 0;
        // Null fields contribute 0, so STAR_PROJECTION hashes to 0*31 + 0 = 0.
        int hashCode = (variance == null ? 0 : variance.hashCode()) * 31;
        p84 type = this.type;
        if (type != null) {
            i = type.hashCode();
        }
        return hashCode + i;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof KmTypeProjection)) {
            return false;
        }
        KmTypeProjection kmTypeProjection = (KmTypeProjection) obj;
        return this.variance == kmTypeProjection.variance && ou3.b(this.type, kmTypeProjection.type);
    }

    public final String toString() {
        return "KmTypeProjection(variance=" + this.variance + ", type=" + this.type + ")";
    }
}
