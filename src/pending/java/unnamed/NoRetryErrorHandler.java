package unnamed;

public final class NoRetryErrorHandler extends BaseErrorHandler {

    public NoRetryErrorHandler(oh1 continuation, TaskScheduler taskScheduler) {
        super(continuation, taskScheduler);
    }

    /**
     * Every error is treated as final, whatever its type.
     */
    @Override
    public final boolean shouldRetry(Throwable error) {
        return false;
    }
}
