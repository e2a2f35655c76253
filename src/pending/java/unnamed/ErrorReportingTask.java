package unnamed;

/**
 * A Runnable that passes an exception thrown by the task to a TaskCompletion.
 */
abstract public class ErrorReportingTask implements Runnable {

    public final TaskCompletion errorHandler;

    public ErrorReportingTask(TaskCompletion errorHandler) {
        this.errorHandler = errorHandler;
    }

    public ErrorReportingTask() {
        errorHandler = null;
    }

    /**
     * Runs the task. A thrown exception, if any, is passed to the errorHandler.
     */
    abstract public void execute();

    @Override
    public final void run() {
        // Only Exception is caught, so Errors still propagate. With no handler, the exception is
        // dropped.
        try {
            execute();
        } catch (Exception ex) {
            if (errorHandler != null) {
                errorHandler.setException(ex);
            }
        }
    }
}
