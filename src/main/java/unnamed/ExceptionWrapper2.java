/*
 * Runtime exception that carries a DbLifecycleEvent together with the error it wraps, and reports
 * that error as its cause.
 */
package unnamed;

public final class ExceptionWrapper2 extends RuntimeException {

    public final Throwable error;
    public final DbLifecycleEvent container;

    public ExceptionWrapper2(DbLifecycleEvent container, Throwable error) {
        super(error);
        this.container = container;
        this.error = error;
    }

    /**
     * Returns the stored error, the same throwable that was passed to the super constructor.
     */
    @Override
    public final Throwable getCause() {
        return this.error;
    }
}
