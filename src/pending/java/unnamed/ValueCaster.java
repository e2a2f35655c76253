/*
 * Exposes a shared instance with kind 4; cast throws NullPointerException on null and otherwise
 * casts its argument to AnnotationSet.
 */
package unnamed;

public final class ValueCaster extends ByteEnumBase {

    public static final ValueCaster INSTANCE;
    static {
        INSTANCE = new ValueCaster((byte) 4);
    }
    public ValueCaster(final byte kind) {
        super(kind);
    }

    @Override
    public final TypeValue cast(final TypeValue typeValue) {
        typeValue.getClass();
        return (AnnotationSet) typeValue;
    }
}
