/*
 * Result type holding a success flag and an optional RuntimeException, with shared success and
 * failure instances that carry no error.
 */
package unnamed;

public final class OptionalResult {
    public static OptionalResult successInstance;
    public static OptionalResult failureInstance;
    public final boolean success;
    public final RuntimeException error;

    static {
        // When Platform.restricted is set, the shared instances stay null; otherwise each is
        // created once with a null error.
        if (Platform.restricted) {
            successInstance = null;
            failureInstance = null;
        } else {
            successInstance = new OptionalResult(true, null);
            failureInstance = new OptionalResult(false, null);
        }
    }

    public OptionalResult(boolean success, RuntimeException error) {
        this.success = success;
        this.error = error;
    }
}
