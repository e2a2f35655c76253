/*
 * Owns an AsyncResult and settles it with a result or an exception. The constructor taking a
 * ReferrerCallback listens on that callback's result through TaskExecutors.executor, passing a
 * completion callback bound to this instance. setException completes it under the result's lock
 * and then notifies listeners.
 */
package unnamed;

public final class TaskCompletion
{
	public final AsyncResult source;
	
	public TaskCompletion()
	{
		source = new AsyncResult();
	}
	
	public TaskCompletion(ReferrerCallback callback)
	{
		source = new AsyncResult();
		ReferrerCallback completionCallback = new ReferrerCallback(this, (byte)22);
		CallbackBuilder listener = new CallbackBuilder(callback, completionCallback);
		AsyncResult task = (AsyncResult)callback.result;
		task.addListener(TaskExecutors.executor, listener);
	}
	
	public final void setResult(Object result)
	{
		source.setResult(result);
	}
	
	public final boolean setException(Exception exception)
	{
		AsyncResult source = this.source;
		MediaUtils2.checkNotNullWithMessage(exception, "Exception must not be null");
		// The first completion wins: a later call returns false and leaves the stored exception
		// unchanged; listeners are flushed only after the lock is released.
		synchronized (source.lock)
		{
			if (source.complete)
			{
				return false;
			}
			source.complete = true;
			source.exception = exception;
		}
		source.listeners.flush(source);
		return true;
	}
	
	public final void trySetResult(Object result)
	{
		source.trySetResult(result);
	}
}
