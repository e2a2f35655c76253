package unnamed;

/** Stream worker helpers. */
public final class StreamUtils {
    private StreamUtils() {
    }

    /** A worker is idle when there is none or its thread has ended. */
    public static boolean isIdle(StoppableTask worker) {
        return worker == null || (worker instanceof Thread && !((Thread) worker).isAlive());
    }
}
