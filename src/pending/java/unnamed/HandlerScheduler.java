/*
 * Runs delayed tasks on an Android Handler and can cancel them all at once. Each posted message
 * carries this scheduler as its obj, which dispose then passes as the token to
 * removeCallbacksAndMessages; the volatile disposed flag is checked before and after posting.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.TimeUnit;

public final class HandlerScheduler extends AbstractScheduler
{
    public final Handler handler;
    public volatile boolean disposed;

    public HandlerScheduler(Handler handler)
    {
        this.handler = handler;
    }

    @Override
    public final Disposable scheduleDelayed(Runnable param, long duration, TimeUnit timeUnit)
    {
        if(timeUnit != null)
        {
            EmptyDisposable empty = EmptyDisposable.INSTANCE;

            if(disposed)
            {
                return empty;
            }
            else
            {
                Handler target = handler;
                rxAndroid3DisposableRunnable task = new rxAndroid3DisposableRunnable(target, param, (byte) 0);
                Message message = Message.obtain(target, task);
                message.obj = this;
                handler.sendMessageDelayed(message, timeUnit.toMillis(duration));

                // A dispose running concurrently may finish after the post; this second check
                // removes the just-queued task and reports it as already disposed.
                if(disposed)
                {
                    handler.removeCallbacks(task);
                    return empty;
                }

                return task;
            }
        }
        else
        {
            ErrorUtils.requireNonNull("unit == null");
            return null;
        }
    }

    @Override
    public final void dispose()
    {
        disposed = true;
        handler.removeCallbacksAndMessages(this);
    }

    @Override
    public final boolean isDisposed()
    {
        return disposed;
    }
}
