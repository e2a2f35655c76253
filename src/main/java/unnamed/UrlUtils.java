package unnamed;

/** URL helpers. */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** base and path joined with exactly one slash between them. */
    public static String join(String base, String path) {
        String left = base.endsWith("/") ? base.substring(0, base.length() - 1) : base;
        String right = path.startsWith("/") ? path.substring(1) : path;
        return left + "/" + right;
    }
}
