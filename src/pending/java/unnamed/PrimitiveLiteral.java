/*
 * Represents a literal as a boolean-typed, double or float value. The constructor used sets kind,
 * and kind then drives both getType and toString. Kind 0 comes from the Object constructor, kind 1
 * from double and kind 2 from float.
 */
package unnamed;

public final class PrimitiveLiteral extends LiteralValue
{
    public final byte kind;

    public PrimitiveLiteral(Object obj) {
        super(obj);
        this.kind = (byte)0;
    }

    public PrimitiveLiteral(float num) {
        super(num);
        this.kind = (byte)2;
    }

    public PrimitiveLiteral(double num) {
        super(num);
        this.kind = (byte)1;
    }

    @Override
    public final AnnotationSet getType(PackageProvider type) {
        // Each branch looks up the built-in primitive type from the provider. Kind 0 reports
        // BOOLEAN whatever object was stored.
        switch (this.kind) {
            case 1: {
                type.getClass();
                BuiltInTypes builtIns = type.getBuiltIns();
                builtIns.getClass();
                return builtIns.getPrimitiveType(PrimitiveType.DOUBLE);
            }
            case 2: {
                type.getClass();
                BuiltInTypes builtIns = type.getBuiltIns();
                builtIns.getClass();
                return builtIns.getPrimitiveType(PrimitiveType.FLOAT);
            }
            default: {
                type.getClass();
                BuiltInTypes builtIns = type.getBuiltIns();
                builtIns.getClass();
                return builtIns.getPrimitiveType(PrimitiveType.BOOLEAN);
            }
        }
    }

    public final String toString() {
        byte b = kind;
        Object value = this.value;
        switch (b) {
            case 1: {
                return ((Number)value).doubleValue() + ".toDouble()";
            }
            case 2: {
                return ((Number)value).floatValue() + ".toFloat()";
            }
            default: {
                return super.toString();
            }
        }
    }
}
