package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import util.LogUtils;

/**
 * The app's last-chance handler for uncaught exceptions: it writes the crash to the app log, lets
 * the live-view watchdog schedule its restart, saves the crash for the launcher's report
 * (files/crash_logs.txt and the files/fatal_exception marker) and then hands it to the handler
 * that was installed before it. Its static members throw the errors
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
            // The launcher finds the marker at the next start and offers the report, which shares the crash log.
            FilesKt.appendText(new File(LogUtils.getLogFileName(this.context)), Log.getStackTraceString(error), Charsets.UTF_8);
            new File(this.context.getFilesDir(), "fatal_exception").createNewFile();
        } catch (IOException e) {
            Log.e("ErrorReporter", "Crash not saved", e);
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
