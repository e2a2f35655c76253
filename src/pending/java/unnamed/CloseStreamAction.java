/*
 * Closes its stream when performed and returns NoResult.INSTANCE. Close failures, checked ones
 * included, are rethrown unchanged.
 */
package unnamed;

public final class CloseStreamAction extends DefaultAction {
    public final ClosableStream stream;

    public CloseStreamAction(ClosableStream stream) {
        super();
        // Fails fast with NullPointerException on a null stream.
        stream.getClass();
        this.stream = stream;
    }

    @Override
    public final Object perform(CallContext context) {
        try {
            stream.close();
            return NoResult.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
