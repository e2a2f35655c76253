/*
 * Immutable value holding a nullability qualifier, the collection of types it applies to and three
 * flags. The mask constructor derives the flags: definitelyNotNull is true only for a NOT_NULL
 * qualifier, and each bit set in the mask turns its preference off. equals, hashCode and toString
 * cover all five fields.
 */
package unnamed;

import java.util.Collection;

public final class JavaDefaultQualifiers {
    public final NullabilityQualifier nullabilityQualifier;
    public final Collection qualifierApplicabilityTypes;
    public final boolean definitelyNotNull;
    public final boolean preferQualifierOverBound;
    public final boolean preferQualifierOverSupertype;

    public JavaDefaultQualifiers(NullabilityQualifier nullability, Collection applicabilityTypes, boolean notNull, boolean overBound, boolean overSupertype) {
        nullabilityQualifier = nullability;
        qualifierApplicabilityTypes = applicabilityTypes;
        definitelyNotNull = notNull;
        preferQualifierOverBound = overBound;
        preferQualifierOverSupertype = overSupertype;
    }

    // Bit 8 of the mask clears preferQualifierOverBound, bit 16 clears preferQualifierOverSupertype
    public JavaDefaultQualifiers(NullabilityQualifier nullability, Collection applicabilityTypes, int mask) {
        // For mask 8, preferQualifierOverBound is false and preferQualifierOverSupertype true; for
        // mask 0 both are true. A null nullability throws here.
        this(nullability, applicabilityTypes, (nullability.qualifier == NullabilityKind.NOT_NULL), (mask & 8) == 0, (mask & 16) == 0);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            // Intrinsics.areEqual compares the qualifier and the collection null-safely with
            // equals; the flags are compared directly.
            return other instanceof JavaDefaultQualifiers && Intrinsics.areEqual(nullabilityQualifier, ((JavaDefaultQualifiers) other).nullabilityQualifier) && Intrinsics.areEqual(qualifierApplicabilityTypes, ((JavaDefaultQualifiers) other).qualifierApplicabilityTypes) && definitelyNotNull == ((JavaDefaultQualifiers) other).definitelyNotNull && preferQualifierOverBound == ((JavaDefaultQualifiers) other).preferQualifierOverBound && preferQualifierOverSupertype == ((JavaDefaultQualifiers) other).preferQualifierOverSupertype;
        }
    }

    @Override
    public final int hashCode() {
        int result = nullabilityQualifier.hashCode() * 31;
        // Folds the fields with factor 31 in the same order equals compares them, so equal
        // instances hash alike.
        int combined = HashUtils.addBoolean(HashUtils.addBoolean((qualifierApplicabilityTypes.hashCode() + result) * 31, 31, definitelyNotNull), 31, preferQualifierOverBound);
        return Boolean.hashCode(preferQualifierOverSupertype) + combined;
    }

    @Override
    public final String toString() {
        return "JavaDefaultQualifiers(nullabilityQualifier=" + nullabilityQualifier + ", qualifierApplicabilityTypes=" + qualifierApplicabilityTypes + ", definitelyNotNull=" + definitelyNotNull + ", preferQualifierOverBound=" + preferQualifierOverBound + ", preferQualifierOverSupertype=" + preferQualifierOverSupertype + ')';
    }
}
