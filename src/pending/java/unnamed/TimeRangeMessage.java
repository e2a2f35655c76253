/*
 * A compact message with flags and start and end times in milliseconds, whose default instance is
 * registered on class load and shared by dispatch. dispatch returns a byte 1, message info, a
 * fresh message, a builder or the default itself; every other value ends in a thrown exception.
 */
package unnamed;

public final class TimeRangeMessage extends CompactMessage {
    private static final TimeRangeMessage DEFAULT_INSTANCE;

    private int flags;
    private long startMillis;
    private long endMillis;

    static {
        TimeRangeMessage instance = new TimeRangeMessage();
        DEFAULT_INSTANCE = instance;
        registerDefault(TimeRangeMessage.class, instance);
    }

    @Override
    public final Object dispatch(int which) {
        // The argument is shifted down by one before matching, e.g. which = 4 lands on case 3 and
        // returns a new, empty message.
        switch (which - 1) {
            case 0:
                return (byte) 1;

            case 1:
                throw null;

            case 2:
                Object[] args = new Object[3];
                args[0] = "";
                args[1] = "";
                args[2] = "";
                return new CompactMessageInfo(DEFAULT_INSTANCE, "", args);

            case 3:
                return new TimeRangeMessage();

            case 4:
                return new ProtoBuilder(DEFAULT_INSTANCE);

            case 5:
                return DEFAULT_INSTANCE;
        }
        throw null;
    }
}
