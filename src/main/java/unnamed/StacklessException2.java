/*
 * An exception that records an empty stack trace, skipping the usual stack capture.
 */
package unnamed;

public final class StacklessException2 extends Exception {
    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}
