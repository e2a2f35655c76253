/*
 * Describes a field by a type code and a signed flag; subclasses supply width, offset, count,
 * stride and flags, and only type 2 gets a value-based hash.
 */
package unnamed;

import java.util.Arrays;

public abstract class FieldTypeSpec {
    public final byte type;
    public final boolean signed;

    public FieldTypeSpec(byte type, boolean signed) {
        this.type = type;
        this.signed = signed;
    }

    /**
     * Sets type to 0, so hashCode uses identity; any nonzero flag makes the field signed.
     */
    public FieldTypeSpec(int signedFlag) {
        this.type = 0;
        this.signed = signedFlag != 0;
    }

    public abstract int getWidth();
    public abstract int getOffset();
    public abstract int getCount();
    public abstract int getStride();
    public abstract int getFlags();

    @Override
    public int hashCode() {
        switch (this.type) {
            case 2:
                return Arrays.hashCode(new Object[]{this.signed});
            default:
                return super.hashCode();
        }
    }
}
