/*
 * Handles uncaught thread exceptions by passing each throwable, with the fixed tag, to the owner's
 * error reporter. The method is synchronized, so concurrent failures report one at a time.
 */
package unnamed;

public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {
    public final TaskRunner2 owner;
    public final String tag;

    public LoggingExceptionHandler(TaskRunner2 owner, String tag) {
        this.owner = owner;
        this.tag = tag;
    }

    @Override
    public final synchronized void uncaughtException(Thread thread, Throwable throwable) {
        this.owner.getLogger().errors.report(throwable, this.tag);
    }
}
