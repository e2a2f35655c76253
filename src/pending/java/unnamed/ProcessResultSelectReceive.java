/*
 * A singleton function reference of arity 3 standing for ChannelCore.processResultSelectReceive.
 * apply takes the channel as its first argument and the receive result as its third. It returns
 * the result unchanged unless it is the CLOSED marker, in which case it throws the channel's
 * receive exception.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLongFieldUpdater;

public final class ProcessResultSelectReceive extends FunctionRef implements TriFunction
{
    public static final ProcessResultSelectReceive PROCESS_RESULT = new ProcessResultSelectReceive(3, ChannelCore.class, "processResultSelectReceive", "processResultSelectReceive(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);
    
    public ProcessResultSelectReceive(final int arity, final Class owner, final String name, final String signature, final int flags) {
        super(arity, owner, name, signature, flags);
    }
    
    @Override
    public final Object apply(final Object o, final Object o2, final Object o3) {
        try {
            // A first argument that is not a ChannelCore fails here with ClassCastException, which
            // the catch block rethrows unchanged.
            final ChannelCore channel = (ChannelCore)o;
            final AtomicLongFieldUpdater updater = ChannelCore.COUNTER_UPDATER;
            // The comparison is by identity, so only that exact sentinel object signals a closed
            // channel.
            if (o3 == ChannelSymbols.CLOSED) {
                throw channel.receiveException();
            }
            return o3;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
