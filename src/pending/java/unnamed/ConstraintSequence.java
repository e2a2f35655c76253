/*
 * Builds a two-part encodable value that pairs a fixed field identifier with a parameter sequence.
 * The sequence holds the first argument followed by a basis marker, then either a single value for
 * the trinomial form or three ascending values for the pentanomial form. toPrimitive emits the
 * pair as a ValueSequence.
 */
package unnamed;

public final class ConstraintSequence extends EncodableValue implements FieldTypeIds {
    public ObjectIdentifier firstElement;
    public AbstractValue sequence;

    public ConstraintSequence(int i, int i2, int i3, int i4) {
        this.firstElement = FieldTypeIds.FIELD_ID;
        ValueVector vector = new ValueVector(3);
        vector.add(IntegerValue.valueOf(i));
        // A non-zero third argument selects the pentanomial form and requires i2 < i3 < i4. For
        // example, (163, 3, 6, 7) is accepted and (163, 6, 3, 7) fails.
        if (i3 != 0) {
            if (i3 <= i2 || i4 <= i3) {
                Preconditions.failArgument("inconsistent k values");
                throw null;
            }
            vector.add(FieldTypeIds.PENTANOMIAL_BASIS);
            ValueVector terms = new ValueVector(3);
            terms.add(IntegerValue.valueOf(i2));
            terms.add(IntegerValue.valueOf(i3));
            terms.add(IntegerValue.valueOf(i4));
            vector.add(new ValueSequence(terms));
        } else if (i4 != 0) {
            Preconditions.failArgument("inconsistent k values");
            throw null;
        } else {
            vector.add(FieldTypeIds.TRINOMIAL_BASIS);
            vector.add(IntegerValue.valueOf(i2));
        }
        this.sequence = new ValueSequence(vector);
    }

    @Override
    public final AbstractValue toPrimitive() {
        ObjectIdentifier constraintElement4 = this.firstElement;
        AbstractValue constraintElement2 = this.sequence;
        String str;
        ValueSequence sequence = new ValueSequence();
        // Emits [firstElement, sequence]. If either is null, ErrorUtils.fail is reached with a
        // message naming the null part.
        if (constraintElement4 != null) {
            if (constraintElement2 != null) {
                sequence.elements = new EncodableValue[]{constraintElement4, constraintElement2};
                return sequence;
            }
            str = "'element2' cannot be null";
        } else {
            str = "'element1' cannot be null";
        }
        ErrorUtils.fail(str);
        return null;

    }

    /**
     * Leaves both parts null, so toPrimitive fails until they are assigned.
     */
    public ConstraintSequence() {
    }

}
