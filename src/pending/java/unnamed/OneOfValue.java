/*
 * Tagged value whose kind decides which payload, if any, matters. Four shared constants carry
 * kinds 3 to 6 and no payloads. Equality first requires equal kinds, then compares payloads
 * according to the kind's type from MessageTypes.typeOf. Hashing mixes MessageTypes.hashOf of the
 * kind with both payloads.
 */
package unnamed;

import java.util.Arrays;

public final class OneOfValue {
    public static final OneOfValue TYPE3;
    public static final OneOfValue TYPE4;
    public static final OneOfValue TYPE5;
    public static final OneOfValue TYPE6;
    public int kind;
    public FirstPayloadType firstPayload;
    public SecondPayloadType secondPayload;

    static {
        OneOfValue oneOfValue = new OneOfValue();
        oneOfValue.kind = 3;
        TYPE3 = oneOfValue;
        OneOfValue oneOfValue2 = new OneOfValue();
        oneOfValue2.kind = 4;
        TYPE4 = oneOfValue2;
        OneOfValue oneOfValue3 = new OneOfValue();
        oneOfValue3.kind = 5;
        TYPE5 = oneOfValue3;
        OneOfValue oneOfValue4 = new OneOfValue();
        oneOfValue4.kind = 6;
        TYPE6 = oneOfValue4;
    }

    public final int hashCode() {
        // Arrays.hashCode counts a null payload as 0, so the shared constants without payloads can
        // be hashed.
        return Arrays.hashCode(new Object[]{Integer.valueOf(MessageTypes.hashOf(this.kind)), this.firstPayload, this.secondPayload});
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof OneOfValue)) {
            return false;
        }
        OneOfValue oneOfValue = (OneOfValue) obj;
        if (this.kind != oneOfValue.kind) {
            return false;
        }
        // Type 0 compares firstPayload and type 1 compares secondPayload, each by identity first,
        // so two null payloads count as equal. Types 2 to 5 need no further check, and any other
        // type makes the values unequal.
        int typeOf = MessageTypes.typeOf(this.kind);
        if (typeOf != 0) {
            if (typeOf != 1) {
                if (typeOf == 2) {
                    return true;
                }
                if (typeOf != 3) {
                    if (typeOf == 4) {
                        return true;
                    }
                    if (typeOf != 5) {
                        return false;
                    }
                    return true;
                }
            } else if (!(this.secondPayload == oneOfValue.secondPayload || this.secondPayload.equals(oneOfValue.secondPayload))) {
                return false;
            }
        } else if (!(this.firstPayload == oneOfValue.firstPayload || this.firstPayload.equals(oneOfValue.firstPayload))) {
            return false;
        }
        return true;
    }

    public final String toString() {
        return MessagePrinter.DEFAULT.toDebugString(this, false);
    }
}
