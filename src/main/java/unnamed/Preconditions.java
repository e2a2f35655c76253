package unnamed;

import android.util.Log;

import java.util.ConcurrentModificationException;

/**
 * Throws the error of a failed requirement or check: a bad argument becomes an
 * IllegalArgumentException, a bad state an IllegalStateException.
 */
public final class Preconditions {
    private Preconditions() {
    }

    public static void fail(String message) {
        throw new IllegalStateException(message);
    }

    public static void illegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    public static void checkFailed(String message) {
        throw new IllegalStateException(message);
    }

    public static void checkState(String message) {
        throw new IllegalStateException(message);
    }

    public static void checkState(boolean condition) {
        if (!condition) {
            throw new IllegalStateException();
        }
    }

    public static void reportError(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportFailure(String message) {
        throw new IllegalStateException(message);
    }

    public static void reportUnexpected(String start, Object value, String end) {
        throw new IllegalStateException(start + value + end);
    }

    public static void reportWarning(String message) {
        throw new IllegalStateException(message);
    }

    public static void warn(String message) {
        throw new IllegalStateException(message);
    }

    public static void failWith(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwError(String message) {
        throw new IllegalStateException(message);
    }

    public static void throwUnexpected(String message) {
        throw new IllegalStateException(message);
    }

    public static void failFieldMismatch(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void illegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void require(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failBlank(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void reject(String message) {
        throw new IllegalStateException(message);
    }

    public static void rejectTypeUrl(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failUnsupportedKind(String message) {
        throw new IllegalStateException(message);
    }

    public static void failUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void outOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void failIndex(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwIndexOutOfBounds(String message) {
        throw new IndexOutOfBoundsException(message);
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    /** Throws an unchecked error as it is and wraps a checked one. */
    public static void throwUnchecked(Throwable error) {
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        throw new RuntimeException(error);
    }

    public static void rethrow(Throwable error) {
        throwUnchecked(error);
    }

    /** Fails unless the value is the expected one (the same object). */
    public static void checkSame(Object value, Object expected) {
        if (value != expected) {
            throw new IllegalStateException("Check failed.");
        }
    }

    /** Fails with the message when the value is null. */
    public static void checkNotNull(String message, Object value) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(boolean condition, String template, Object arg) {
        if (!condition) {
            throw new IllegalArgumentException(String.format(template, arg));
        }
    }

    /** Writes the value after its label to the debug log under the tag. */
    public static void logValue(Object value, String label, String tag) {
        Log.d(tag, label + value);
    }
}
