/*
 * Holder for a mutable AttachedValue delegate; every instance reports one shared TypeKey.
 */
package unnamed;

public final class TypedHolder2 implements HasType {

    public static final TypeKey TYPE = new TypeKey(ClassRegistry.INSTANCE.classOf(TypedHolder2.class));
    public AttachedValue delegate;

    @Override
    public final TypeKey getType() {
        return TYPE;
    }
}
