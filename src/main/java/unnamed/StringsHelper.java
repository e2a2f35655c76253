package unnamed;

/**
 * String helpers that Kotlin's split inlines into the app's code: the split limit must not be
 * negative.
 */
public final class StringsHelper {

    private StringsHelper() {
    }

    public static void requireNonNegativeLimit(int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException("Limit must be non-negative, but was " + limit);
        }
    }
}
