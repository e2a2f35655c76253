/*
 * List type descriptor whose type name is kotlin.collections.ArrayList; the constructor just
 * forwards its TypeInfo2.
 */
package unnamed;

public final class KotlinArrayListType extends ListTypeDescriptor {

    @Override
    public final String getTypeName() {
        return "kotlin.collections.ArrayList";
    }

    public KotlinArrayListType(TypeInfo2 typeInfo) {
        super(typeInfo);
    }
}
