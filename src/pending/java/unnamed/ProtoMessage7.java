/*
 * Message class whose v method answers numbered requests. One request builds an info object from
 * the default instance, one creates a new empty message, and one wraps the default instance. Every
 * other request returns null.
 */
package unnamed;

public final class ProtoMessage7 extends p4c {
    public static final int FIRST_FIELD_NUMBER = 1;
    public static final int SECOND_FIELD_NUMBER = 2;
    private static final ProtoMessage7 DEFAULT_INSTANCE = new ProtoMessage7();
    // These fields are resolved reflectively through the message info, so their names stay.
    private int zzc;
    private int zzd;
    private int zze;

    static {
        // Registers the shared default instance with the base class when this class loads.
        p4c.t(ProtoMessage7.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object v(int i, p4c d) {
        // Only cases 2, 3 and 4 of the mapped request produce an object; every other case falls to
        // null.
        switch (si1.B(i)) {
            case 2:
                Object[] objArr = new Object[3];
                objArr[0] = "";
                objArr[1] = "";
                objArr[2] = "";
                return new p5c(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessage7();
            case 4:
                return new oj9(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
