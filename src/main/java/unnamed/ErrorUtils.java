package unnamed;

import java.io.IOException;

import kotlin.NoWhenBranchMatchedException;

/** Throws the error of a failed check, a null where a value is needed, or a refused request. */
public final class ErrorUtils {
    private ErrorUtils() {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }

    private static void io(String message) {
        ErrorUtils.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void fail() {
        throw new NoWhenBranchMatchedException();
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    /** Nothing usable was found in the given source, e.g. no audio track in a file. */
    public static void fail(Object source, String prefix) {
        io(prefix + source);
    }

    public static void fail(String start, Object value, String end) {
        throw new IllegalArgumentException(start + value + end);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }

    public static void requireNonNull(String message) {
        throw new NullPointerException(message);
    }

    public static void failNull(String message) {
        throw new NullPointerException(message);
    }

    public static void failNPE(String message) {
        throw new NullPointerException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void reportError(String message) {
        throw new NullPointerException(message);
    }

    public static void report(String message) {
        throw new IllegalArgumentException(message);
    }

    /** The peer answered with an error code: an IOException naming it. */
    public static void failWith(Object code, String prefix) {
        io(prefix + code);
    }

    public static void failFor(Object file, String prefix) {
        io(prefix + file);
    }

    /** A response that reports a failure without a reason. */
    public static void checkResult(Object response, String prefix) {
        io(prefix + response);
    }

    /** An HTTP status the caller cannot go on with. */
    public static void checkStatus(Object status, String prefix) {
        io(prefix + status);
    }

    public static void invalidProtocol(String message) {
        io(message);
    }

    public static void reportMissingDeadline() {
        throw new AssertionError();
    }

    public static void throwAssertionError() {
        throw new AssertionError();
    }

    public static void assertionFailed() {
        throw new AssertionError();
    }

    public static void unreachable() {
        throw new NoWhenBranchMatchedException();
    }
}
