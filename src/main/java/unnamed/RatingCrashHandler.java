package unnamed;

/** Records the time of a crash for the rating rules, then hands the crash to the handler installed before it. */
public final class RatingCrashHandler implements Thread.UncaughtExceptionHandler {
    public final RatingEventTracker tracker;
    public final Thread.UncaughtExceptionHandler previous;

    public RatingCrashHandler(RatingEventTracker tracker, Thread.UncaughtExceptionHandler previous) {
        this.tracker = tracker;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        if (tracker.crashRules != null) {
            tracker.crashRules.notifyEvent("APP_CRASHED");
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
