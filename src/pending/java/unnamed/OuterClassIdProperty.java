/*
 * Property reference to the outerClassId getter of ClassMetadata; the shared OUTER_CLASS_ID
 * instance reads it by casting the given object to ClassMetadata and calling getOuterClassId.
 */
package unnamed;

public final class OuterClassIdProperty extends PropertyRef {

    public static final OuterClassIdProperty OUTER_CLASS_ID
            = new OuterClassIdProperty(ClassMetadata.class, "outerClassId", "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;", 0);

    @Override
    public final Object get(Object obj) {
        return ((ClassMetadata) obj).getOuterClassId();
    }

    public OuterClassIdProperty(Class klass, String name, String signature, int flags) {
        super(klass, name, signature, flags);
    }
}
