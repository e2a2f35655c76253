/*
 * Singleton property accessor for SessionBuffer, created with the name flags and a getter
 * signature. get boxes a buffer's limit, and accept writes a Number's int value back into limit.
 */
package unnamed;

public final class FlagsPropertyReference2 extends PropertyAccessor
{
    public static final FlagsPropertyReference2 FLAGS;
    
    static {
        FLAGS = new FlagsPropertyReference2(SessionBuffer.class, "flags", "getFlags$kotlin_metadata()I", 0);
    }
    
    public FlagsPropertyReference2(final Class c, final String s, final String s1, final int n) {
        super(c, s, s1, n);
    }
    
    /**
     * intValue narrows the value, so a Long of 4294967297 stored here becomes 1.
     */
    @Override
    public final void accept(final Object o, final Object o2) {
        ((SessionBuffer)o).limit = ((Number)o2).intValue();
    }
    
    @Override
    public final Object get(final Object o) {
        return ((SessionBuffer)o).limit;
    }
}
