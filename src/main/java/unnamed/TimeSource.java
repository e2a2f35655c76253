package unnamed;

/** The wall clock the rating rules measure their periods on. */
public final class TimeSource {
    private TimeSource() {
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }
}
