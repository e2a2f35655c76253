package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.util.NoSuchElementException;

/**
 * Throws the errors the code raises when a camera, server or stream answers badly. Messages about a
 * connection, a protocol or a response become an IOException (thrown without a throws clause, as
 * the Kotlin code that raised them did), so the callers' IOException handling sees them; a failed
 * check on a value becomes an IllegalStateException; an exhausted iterator a NoSuchElementException.
 */
public final class ErrorLog {
    private ErrorLog() {
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable error) throws T {
        throw (T) error;
    }

    private static void io(String message) {
        ErrorLog.<RuntimeException>sneakyThrow(new IOException(message));
    }

    public static void log(String message) {
        io(message);
    }

    public static void log(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void log(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void error(String message) {
        io(message);
    }

    public static void error(String start, Object value, String end) {
        throw new IllegalStateException(start + value + end);
    }

    public static void fail() {
        throw new NoSuchElementException();
    }

    public static void fail(String message) {
        io(message);
    }

    public static void fail(String start, Object value, String end) {
        throw new IllegalStateException(start + value + end);
    }

    public static void report(String message) {
        io(message);
    }

    /** Rethrows the error as it is. */
    public static void report(Throwable error) {
        ErrorLog.<RuntimeException>sneakyThrow(error);
    }

    public static void warn(String message) {
        io(message);
    }

    public static void warn(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void warn(String a, Object b, String c, Object d, String e) {
        throw new IllegalStateException(a + b + c + d + e);
    }

    public static void raise(String message) {
        io(message);
    }

    public static void logError() {
        throw new NoSuchElementException();
    }

    public static void logError(String message) {
        io(message);
    }

    public static void logError(String message, Throwable cause) {
        ErrorLog.<RuntimeException>sneakyThrow(new IOException(message, cause));
    }

    public static void throwError(String message) {
        io(message);
    }

    public static void throwNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }

    public static void reportNoSuchElement() {
        throw new NoSuchElementException();
    }

    public static void reportMissing() {
        throw new NoSuchElementException();
    }

    public static void throwNotFound() {
        throw new NoSuchElementException();
    }

    public static void throwForDeclaration(Object declaration, String prefix) {
        throw new IllegalStateException(prefix + declaration);
    }

    /** A required field is missing from what the parser reads. */
    public static void reportError(Object parser, String message) {
        io(message);
    }

    /** Throws an unchecked error as it is and wraps a checked one. */
    public static void propagate(Throwable error) {
        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        }
        if (error instanceof Error) {
            throw (Error) error;
        }
        throw new RuntimeException(error);
    }

    public static void w(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void errorWithValue(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void failWithValue(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void throwWithValue(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void failForClass(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void throwUnexpected(Object value, String prefix) {
        throw new IllegalStateException(prefix + value);
    }

    public static void logUnsupported(Object value, String prefix) {
        throw new UnsupportedOperationException(prefix + value);
    }

    public static void ioError(String message) {
        io(message);
    }

    public static void throwIoError(String message) {
        io(message);
    }

    /** The stream ended before the data it was read for. */
    public static void emptyError() {
        ErrorLog.<RuntimeException>sneakyThrow(new EOFException());
    }

    public static void handleError(Throwable error) {
        ErrorLog.<RuntimeException>sneakyThrow(error);
    }

    public static void throwIllegalState(String message) {
        throw new IllegalStateException(message);
    }

    public static void record(String message) {
        throw new IllegalStateException(message);
    }
}
