/*
 * Pairs field parameters with an array of integer limbs. Equality needs both parts to match, and
 * the hash mixes the parameters' value with the limb hash.
 */
package unnamed;

import java.math.BigInteger;

public final class FieldElement implements BigIntegerSource {

    public final IntegerConstant fieldParams;
    public final IntLimbs limbs;

    public FieldElement(IntegerConstant fieldParams, IntLimbs limbs) {
        this.fieldParams = fieldParams;
        this.limbs = limbs;
    }

    @Override
    public final int getBitLength() {
        fieldParams.getClass();
        int[] limbsArray = limbs.values;
        // Returns the value of the last limb.
        return limbsArray[(limbsArray.length - 1)];
    }

    @Override
    public final BigInteger toBigInteger() {
        return fieldParams.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if ((other instanceof FieldElement)) {
            FieldElement otherElement = (FieldElement) other;
            return fieldParams.equals(otherElement.fieldParams) && limbs.equals(otherElement.limbs);
        }

        return false;
    }

    @Override
    public final int hashCode() {
        int fieldHashCode = fieldParams.value.hashCode();
        // The limb hash is rotated 16 bits before the XOR, so equal hashes from both parts do not
        // simply cancel to zero.
        int limbsHashCode = Integer.rotateLeft(limbs.hashCode(), 16);

        return fieldHashCode ^ limbsHashCode;
    }
}
