/*
 * Wraps a callable so that its String result becomes this observer's computed result.
 */
package unnamed;

// Runs the wrapped callable; a failure is reported and yields null.
public final class CallableTask extends ObserverWithFlag {
    public final ResultCallable callable;

    public CallableTask(ResultCallable callable) {
        super(
                (byte) 0,
                null,
                null,
                false
        );
        this.callable = callable;
    }

    @Override
    public final String computeResult() {
        // Any exception becomes null, including a ClassCastException when the result is not a
        // String. Errors are not caught and still propagate.
        try {
            return (String) this.callable.call();
        } catch (Exception e) {
            ErrorLog.report(e);
            return null;
        }
    }
}
