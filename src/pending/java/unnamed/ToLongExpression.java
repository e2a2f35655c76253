/*
 * Constant expression holding a long. getType asks the provider's types for the LONG primitive
 * type, and toString renders the value as a call; for example, 42 becomes 42.toLong().
 */
package unnamed;

public final class ToLongExpression extends ConstantExpression
{
    public ToLongExpression(final long n) {
        super(n);
    }
    
    @Override
    public final AnnotationSet getType(final PackageProvider packageProvider) {
        final ClassDescriptorRef types = packageProvider.getTypes();
        types.getClass();
        return types.typeOf(PrimitiveKind.LONG);
    }
    
    @Override
    public final String toString() {
        return ((Number)this.value).longValue() + ".toLong()";
    }
}
