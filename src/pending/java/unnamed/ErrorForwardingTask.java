/*
 * Runnable that calls execute() and passes any thrown Exception to an optional TaskCompletion.
 */
package unnamed;

public abstract class ErrorForwardingTask implements Runnable {
    public final TaskCompletion errorListener;
    
    public abstract void execute();

    public ErrorForwardingTask() {
        this.errorListener = null;
    }

    public ErrorForwardingTask(TaskCompletion taskCompletion) {
        this.errorListener = taskCompletion;
    }

    /**
     * Errors are not caught, and with no listener an Exception is dropped.
     */
    @Override
    public final void run() {
        try {
            execute();
        } catch (Exception e) {
            if (this.errorListener != null) {
                this.errorListener.setException(e);
            }
        }
    }
}
