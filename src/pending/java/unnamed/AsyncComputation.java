/*
 * Wraps one of two kinds of work for a task base class and sends the outcome into a CallableTask2
 * future. In mode 0 an async callable returns a future, which the target adopts through setFuture.
 * In mode 1 a plain callable's return value becomes the target's result. The constructor fixes the
 * mode, and each override switches on it. compute produces the outcome, set and setException pass
 * it to the same target, and isDone reports that target's state.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class AsyncComputation extends InterruptibleTaskBase {
    public final byte mode;
    public final CallableTask2 future;
    public final Object source;

    public AsyncComputation(CallableTask2 future, AsyncCallableTask asyncCallable) {
        super((byte)1);
        this.mode = 0;
        this.future = future;
        this.source = asyncCallable;
    }

    public AsyncComputation(CallableTask2 future, Callable callable) {
        super((byte)1);
        this.mode = 1;
        this.future = future;
        // getClass() makes a null callable fail with NullPointerException at construction rather
        // than later in compute.
        callable.getClass();
        this.source = callable;
    }

    @Override
    public final Object compute() throws Exception {
        byte currentMode = this.mode;
        Object task = this.source;
        switch (currentMode) {
            case 0:
                AsyncCallableTask asyncCallable = (AsyncCallableTask) task;
                ChainableFuture result = asyncCallable.call();
                // A null future is reported to ErrorUtils.fail, with the callable's description;
                // if that call returns, null is passed on as the result.
                if (result == null) {
                    ErrorUtils.fail(TextFormatter.lenientFormat("AsyncCallable.call returned null instead of a Future. Did you mean to return immediateFuture(null)? %s", asyncCallable));
                    result = null;
                }
                return result;
            default:
                return ((Callable) task).call();
        }
    }

    @Override
    public final String pendingToString() {
        byte currentMode = this.mode;
        Object task = this.source;
        switch (currentMode) {
            case 0:
                return ((AsyncCallableTask) task).toString();
            default:
                return ((Callable) task).toString();
        }
    }

    @Override
    public final boolean isDone() {
        byte currentMode = this.mode;
        CallableTask2 target = this.future;
        switch (currentMode) {
            case 0:
                // Both modes ask the same target whether it has completed.
                return target.isDone();
            default:
                return target.isDone();
        }
    }

    @Override
    public final void set(Object newValue) {
        byte currentMode = this.mode;
        CallableTask2 target = this.future;
        switch (currentMode) {
            case 0:
                // Mode 0 produced a future, so the target follows that future's outcome instead of
                // storing the future object as its value.
                target.setFuture(((ChainableFuture) newValue));
                return;
            default:
                target.set(newValue);
                return;
        }
    }

    @Override
    public final void setException(Throwable th) {
        byte currentMode = this.mode;
        switch (currentMode) {
            case 0:
                this.future.setException(th);
                break;
            default:
                this.future.setException(th);
                break;
        }
    }
}
