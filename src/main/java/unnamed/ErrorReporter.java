package unnamed;

import android.content.Context;

import kotlin.NoWhenBranchMatchedException;

/**
 * The app's last-chance handler for uncaught exceptions: it writes the crash to the app log, lets
 * the live-view watchdog schedule its restart, and then hands it to the handler that was installed
 * before it. Its static members throw the errors
 * that the code raises on a failed check or an impossible branch.
 */
public final class ErrorReporter implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler handler;
    public final Context context;

    public ErrorReporter(Thread.UncaughtExceptionHandler handler, Context context) {
        this.handler = handler;
        this.context = context;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable error) {
        try {
            Logger2.setTag("ErrorReporter");
            Logger2.log(LogLevel.ERROR, "Uncaught exception in thread " + thread.getName(), error, new Throwable());
            LiveViewWatchdog.onAppDied(this.context);
        } finally {
            this.handler.uncaughtException(thread, error);
        }
    }

    /** Fails with the message. */
    public static void report(String message) {
        throw new IllegalStateException(message);
    }

    /** Fails with the message and its cause. */
    public static void report(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    /** Fails with the value named after the message, e.g. a gravity that has no drawer. */
    public static void report(Object value, String prefix) {
        throw new IllegalArgumentException(prefix + value);
    }

    /** Fails because of the given error. */
    public static void report(Throwable cause) {
        throw new IllegalStateException(cause);
    }

    /** A when/switch that matched no branch. */
    public static void report() {
        throw new NoWhenBranchMatchedException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }

    public static void reportException(Throwable cause) {
        throw new IllegalStateException(cause);
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void reportUnreachable() {
        throw new NoWhenBranchMatchedException();
    }

    public static void reportUnexpected() {
        throw new NoWhenBranchMatchedException();
    }

    public static void unexpectedBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwNoBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void throwNoWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void failUnexpectedBranch() {
        throw new NoWhenBranchMatchedException();
    }

    public static void reportUnsupported() {
        throw new NoWhenBranchMatchedException();
    }
}
