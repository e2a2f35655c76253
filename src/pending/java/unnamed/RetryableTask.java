/*
 * Bundles a request, options and callback with the owner whose worker does the work. The same call
 * can then run as a Transformer, which ignores its input and returns the worker's call result, or
 * as a TaskRunnable, which runs it only for effect. Both paths cast owner.worker to TaskWorker on
 * every invocation.
 */
package unnamed;

public final class RetryableTask implements Transformer, TaskRunnable {
    public final TaskOwner owner;
    public final ComponentScope request;
    public final ComponentCallback options;
    public final TaskCallback callback;

    public RetryableTask(TaskOwner taskOwner, ComponentScope request, ComponentCallback options, TaskCallback callback) {
        this.owner = taskOwner;
        this.request = request;
        this.options = options;
        this.callback = callback;
    }

    @Override
    public final Object transform(Object obj) throws WrappedException2, TypedValueBase {
        return ((TaskWorker) this.owner.worker).call(this.request, this.options, this.callback);
    }

    @Override
    public final void execute() throws WrappedException2 {
        ((TaskWorker) this.owner.worker).run(this.request, this.options, this.callback);
    }
}
