/*
 * Tagged value made of an int type and an optional payload; the shared constants carry only a
 * type. equals first requires equal types. For most types the type alone then decides equality,
 * and for one type the payloads are also compared.
 */
package unnamed;

import java.util.Arrays;

public final class ValueType2 {
    public static final ValueType2 TYPE_1 = of(1);
    public static final ValueType2 TYPE_2 = of(2);
    public static final ValueType2 TYPE_3 = of(3);
    public static final ValueType2 TYPE_4 = of(4);
    public static final ValueType2 TYPE_5 = of(5);
    public static final ValueType2 TYPE_7 = of(7);
    public static final ValueType2 TYPE_8 = of(8);
    public int type;
    public ValuePayload value;

    /**
     * Sets only the type; value stays null until something assigns it.
     */
    public static ValueType2 of(int i) {
        ValueType2 valueType = new ValueType2();
        valueType.type = i;
        return valueType;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof ValueType2)) {
            return false;
        }
        ValueType2 valueType = (ValueType2) obj;
        if (this.type == valueType.type) {
            // The switch works on the type's ordinal: ordinals 0–4, 6 and 7 match on type alone,
            // ordinal 5 also needs equal payloads, and any other ordinal is unequal even when the
            // types are the same.
            switch (MessageTypes.ordinal(this.type)) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 6:
                case 7:
                    return true;
                case 5:
                    ValuePayload payload = this.value;
                    ValuePayload otherPayload = valueType.value;
                    if (payload != otherPayload) {
                        return payload.equals(otherPayload);
                    }
                    return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashes the wrapped type together with the payload, which is null for the shared
        // constants.
        return Arrays.hashCode(new Object[]{MessageTypes.wrap(this.type), this.value});
    }

    @Override
    public final String toString() {
        return ObjectFormatter.DEFAULT.format(this, false);
    }
}
