/*
 * Property reference giving get and set access to FlagsHolder's int flags field; get boxes the
 * int, and set accepts any Number, truncating via intValue, so 5L and 5.9 both store 5.
 */
package unnamed;

public final class FlagsPropertyRef extends PropertyAccessor {

    public static final FlagsPropertyRef FLAGS_PROPERTY = new FlagsPropertyRef(
            FlagsHolder.class,
            "flags",
            "getFlags$kotlin_metadata()I",
            0
    );

    @Override
    public final void set(Object receiver, Object value) {
        ((FlagsHolder) receiver).flags = ((Number) value).intValue();
    }

    public FlagsPropertyRef(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public final Object get(Object receiver) {
        return ((FlagsHolder)receiver).flags;
    }
}
