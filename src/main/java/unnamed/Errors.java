package unnamed;

import java.io.IOException;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;

/** Throws the error of a failed check, a failed request or an impossible branch. */
public final class Errors {
    private Errors() {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failIllegalState() {
        throw new IllegalStateException();
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwArgument(String start, Object value, String end) {
        throw new IllegalArgumentException(start + value + end);
    }

    /** A request or response failed: an IOException, thrown without a throws clause. */
    public static void fail(String message) {
        Errors.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void fail(String message, Throwable cause) {
        throw new RuntimeException(message, cause);
    }

    public static void throwNull(String message) {
        throw new NullPointerException(message);
    }

    public static void noWhenBranchMatched() {
        throw new NoWhenBranchMatchedException();
    }

    public static void noMoreElements() {
        throw new NoSuchElementException();
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void report(Throwable error) {
        Errors.<RuntimeException>sneakyThrow(error);
    }
}
