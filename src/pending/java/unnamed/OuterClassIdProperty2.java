/*
 * Singleton property reference whose get casts the receiver to ClassInfo and calls
 * getOuterClassId; the name and signature strings describe that getter.
 */
package unnamed;

public final class OuterClassIdProperty2 extends ReflectedProperty {
    public static final OuterClassIdProperty2 INSTANCE = new OuterClassIdProperty2(ClassInfo.class, "outerClassId",
            "getOuterClassId()Lorg/jetbrains/kotlin/name/ClassId;", 0);

    @Override
    public final Object get(Object obj) {
        return
            ((ClassInfo) obj).getOuterClassId();
    }

    public OuterClassIdProperty2(Class cls, String name, String signature, int flags) {
        super(cls, name, signature, flags);
    }
}
