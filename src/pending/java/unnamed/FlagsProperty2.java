/*
 * Property accessor that reads and writes Telemetry's flags field, shared through INSTANCE. Writes
 * narrow any Number with intValue, so a Long of 5 stores 5, and reads return the boxed int.
 */
package unnamed;

public final class FlagsProperty2 extends PropertyAccessor
{
    public static final FlagsProperty2 INSTANCE;

    static {
        INSTANCE = new FlagsProperty2(Telemetry.class, "flags", "getFlags$kotlin_metadata()I", 0);
    }

    public FlagsProperty2(final Class owner, final String name, final String signature, final int flags) {
        super(owner, name, signature, flags);
    }

    @Override
    public final void accept(final Object o, final Object o2) {
        ((Telemetry)o).flags = ((Number)o2).intValue();
    }

    @Override
    public final Object get(final Object o) {
        return ((Telemetry)o).flags;
    }
}
