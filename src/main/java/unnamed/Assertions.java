package unnamed;

/** Reports an unexpected failure without throwing: it is logged as an error and the caller goes on. */
public final class Assertions {
    private Assertions() {
    }

    public static void report(String message) {
        Logger2 logger = Logger2.INSTANCE;
        if (logger.isLoggable(LogLevel.ERROR)) {
            Logger2.INSTANCE.log(LogLevel.ERROR, message, null, new Throwable());
        }
    }
}
