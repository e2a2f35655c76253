/*
 * Value object pairing a type with an optional flexibility id, equal when both fields are equal;
 * equals and hashCode dereference type, so it must be set before either is called.
 */
package unnamed;

public final class FlexibleTypeUpperBound {

    public TypeModel type;
    public String typeFlexibilityId;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof FlexibleTypeUpperBound)) return false;
        FlexibleTypeUpperBound flexibleTypeUpperBound = (FlexibleTypeUpperBound) obj;
        if (! type.equals(flexibleTypeUpperBound.type)) return false;
        return CommonUtils.areEqual(typeFlexibilityId, flexibleTypeUpperBound.typeFlexibilityId);
    }
    @Override
    public final int hashCode() {
        int hash = type.hashCode();
        // Uses the usual 31-multiplier combination, with a null id adding 0.
        return hash * 31 + (typeFlexibilityId == null ? 0 : typeFlexibilityId.hashCode());
    }
    @Override
    public final String toString() {
        return StringBuilders.finish(new StringBuilder("KmFlexibleTypeUpperBound(type=").append(type).append(", typeFlexibilityId="), typeFlexibilityId, ')');
    }
}
