package unnamed;

/** Debug mode of the rating manager (rules are logged and the prompt may show at once). Off in release builds. */
public final class DebugConfig {
    public static boolean enabled;

    private DebugConfig() {
    }
}
