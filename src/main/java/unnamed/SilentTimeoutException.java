/*
 * A TimeoutException that stores an empty stack trace, so creating one skips capturing frames.
 */
package unnamed;

import java.util.concurrent.TimeoutException;

public final class SilentTimeoutException extends TimeoutException {
    @Override
    public final synchronized Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    public SilentTimeoutException(String message) {
        super(message);
    }
}
