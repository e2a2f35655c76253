/*
 * A property reference that reads and writes the int flags field of a FlagsHolder. get boxes the
 * field as an Integer, and accept stores the int value of any Number.
 */
package unnamed;

public final class FlagsPropertyReference3 extends PropertyReference {
    public static final FlagsPropertyReference3 FLAGS = new FlagsPropertyReference3(FlagsHolder.class, "flags", "getFlags$kotlin_metadata()I", 0);

    @Override
    public final void accept(Object obj, Object value) {
        FlagsHolder holder = (FlagsHolder) obj;
        holder.flags = ((Number) value).intValue();
    }

    @Override
    public final Object get(Object obj) {
        return Integer.valueOf(((FlagsHolder) obj).flags);
    }

    public FlagsPropertyReference3(Class owner, String name, String signature, int flags) {
        super(owner, name, signature, flags);
    }
}
