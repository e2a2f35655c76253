package unnamed;

/** Turns on verbose logging of the rating manager. Off in release builds. */
public final class VerboseConfig {
    public static boolean enabled;

    private VerboseConfig() {
    }
}
