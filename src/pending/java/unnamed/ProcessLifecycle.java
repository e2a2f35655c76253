/*
 * Process-wide singleton that counts resumed activities and reports the first resume through its
 * dispatcher, which is also what getLifecycle hands out.
 */
package unnamed;

import android.os.Handler;

public final class ProcessLifecycle
  implements LifecycleProvider
{
  public static final ProcessLifecycle INSTANCE = new ProcessLifecycle();
  public Handler handler;
  public int activeCount;
  public int resumedCount;
  public boolean resumePending = true;
  public boolean stopPending = true;
  public final LifecycleDispatcher dispatcher = new LifecycleDispatcher(this);
  public final BackgroundTask3 pendingTask = new BackgroundTask3(this, (byte)18);
  public final MultiRoleAdapter roleAdapter = new MultiRoleAdapter(this, (byte)16);
  
  public final void activityResumed()
  {
    // Only the step from zero to one resumed activities acts. The first time, ON_RESUME is
    // dispatched and resumePending is cleared. On later steps the pending task is removed from
    // handler instead, so handler must be set by then.
    if (++resumedCount == 1)
    {
      if (resumePending)
      {
        dispatcher.handleEvent(LifecycleEvent.ON_RESUME);
        resumePending = false;
        return;
      }
      Handler handler = this.handler;
      handler.removeCallbacks(pendingTask);
    }
  }
  
  @Override
  public final LifecycleHandle getLifecycle()
  {
    return dispatcher;
  }
}
