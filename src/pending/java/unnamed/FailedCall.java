package unnamed;

/**
 * Represents a call attempt that has already failed with the given Throwable. getRequest and
 * getResponse both return the same AttemptResult, canRetry is false, and cancel, call and retry
 * always throw IllegalStateException.
 */
public final class FailedCall implements CallAttempt {
    public final AttemptResult failure;

    public FailedCall(Throwable th) {
        // Built once here, so every getRequest and getResponse call returns this same object.
        this.failure = new AttemptResult(this, null, th, 2);
    }

    @Override
    public final boolean canRetry() {
        return false;
    }

    @Override
    public final void cancel() {
        throw new IllegalStateException("unexpected cancel");
    }

    @Override
    public final CallHandle call() {
        throw new IllegalStateException("unexpected call");
    }

    @Override
    public final AttemptResult getRequest() {
        return this.failure;
    }

    @Override
    public final AttemptResult getResponse() {
        return this.failure;
    }

    @Override
    public final CallAttempt retry() {
        throw new IllegalStateException("unexpected retry");
    }
}
