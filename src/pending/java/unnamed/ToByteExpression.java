/*
 * An expression holding a byte constant. Its type comes from the provider's descriptor as the
 * primitive byte type, and its text form is the value followed by ".toByte()".
 */
package unnamed;

public final class ToByteExpression extends BaseExpression {

    public ToByteExpression(byte b) {
        super(b);
    }

    @Override
    public final AnnotationSet toType(PackageProvider packageProvider) {
        // These getClass() calls throw NullPointerException when the provider or its descriptor is
        // null.
        packageProvider.getClass();
        ClassDescriptorRef descriptorRef = packageProvider.getDescriptor();
        descriptorRef.getClass();
        return descriptorRef.getSimpleType(PrimitiveKind.BYTE);
    }

    @Override
    public final String toString() {
        // value is cast to Number and printed as an int. For example, -5 becomes "-5.toByte()".
        return ((Number) value).intValue() + ".toByte()";
    }
}
