/*
 * Function reference that turns a String into Base64Util.decodeBase64's result; convert casts its
 * argument, so a non-String input throws ClassCastException. The static block builds one
 * descriptor instance for that one-argument method and keeps no reference.
 */
package unnamed;

public final class DecodeBase64Function extends MethodReferenceBase implements Callback2 {
    public static final int FLAGS;

    @Override
    public final Object convert(Object value) {
        return Base64Util.decodeBase64((String) value);
    }

    public DecodeBase64Function(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    static {
        FLAGS = 0;
        new DecodeBase64Function(1, Base64Util.class, "decodeBase64", "decodeBase64(Ljava/lang/String;)Ljava/lang/String;", 0);
    }
}
