package unnamed;

/** Timeline record flags (PlaybackRequestFactory): one bit per detected kind. */
public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static int toFlag(int bit) {
        return 1 << bit;
    }
}
