/*
 * A key made of a non-blank name and a TypeInfo. Equality and hashing use both parts, while
 * toString shows only the name.
 */
package unnamed;

public final class AttributeKey {
    public final String name;
    public final TypeInfo value;

    public AttributeKey(String string, TypeInfo typeInfo) {
        this.name = string;
        this.value = typeInfo;
        // The fields are assigned before the check. A blank name still stops construction, because
        // "throw null" raises a NullPointerException if failBlank returns normally.
        if (StringUtils.isBlank(string)) {
            Preconditions.failBlank("Name can't be blank");
            throw null;
        }
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof AttributeKey)) {
            return false;
        }
        AttributeKey attributeKey = (AttributeKey)object;
        return this.name.equals(attributeKey.name) && this.value.equals(attributeKey.value);
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination, so the name "a" with the same TypeInfo always
        // hashes the same way.
        return this.name.hashCode() * 31 + this.value.hashCode();
    }

    @Override
    public final String toString() {
        return "AttributeKey: ".concat(this.name);
    }
}
