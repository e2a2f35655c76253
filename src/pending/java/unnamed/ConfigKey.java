/*
 * Immutable key copied from a ConfigKeyBuilder, holding six int values and a KeyPart and compared
 * by value, so it can serve as a key in hashed collections.
 */
package unnamed;

import java.util.Objects;

public final class ConfigKey {
    public final int firstValue;
    public final int secondValue;
    public final int thirdValue;
    public final int fourthValue;
    public final KeyPart part;
    public final int fifthValue;
    public final int sixthValue;

    public ConfigKey(ConfigKeyBuilder builder) {
        this.firstValue = builder.firstValue;
        this.secondValue = builder.secondValue;
        this.thirdValue = builder.thirdValue;
        this.fourthValue = builder.fourthValue;
        // equals calls part.equals, so part must be non-null whenever keys are compared.
        this.part = (KeyPart) builder.partValue;
        this.fifthValue = builder.fifthValue;
        this.sixthValue = builder.sixthValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || ConfigKey.class != obj.getClass()) return false;
        ConfigKey other = (ConfigKey) obj;
        // The ints are compared first and part last, so the object comparison runs only when all
        // six ints match.
        return this.firstValue == other.firstValue && this.secondValue == other.secondValue && this.thirdValue == other.thirdValue && this.fourthValue == other.fourthValue && this.fifthValue == other.fifthValue && this.sixthValue == other.sixthValue && this.part.equals(other.part);
    }

    @Override
    public final int hashCode() {
        int first = this.firstValue;
        Integer second = this.secondValue;
        Integer third = this.thirdValue;
        Boolean unset = false;
        Integer fourth = this.fourthValue;
        Integer fifth = this.fifthValue;
        Integer sixth = this.sixthValue;
        KeyPart part = this.part;
        // The hash covers the same seven fields that equals compares, so equal keys always hash
        // alike; the four constant false entries fill fixed slots and never differ between keys.
        return Objects.hash(first, second, third, unset, unset, fourth, part, fifth, sixth, unset, unset);
    }
}
