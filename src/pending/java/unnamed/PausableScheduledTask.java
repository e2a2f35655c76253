/*
 * Pauses and resumes a delayed action as app state changes, listening to the global state monitor
 * from construction. Going inactive cancels a pending future and saves the time left; going active
 * reschedules the action on the executor for that remaining time. Both transitions lock the
 * instance and check paused, so a repeated event for the same state has no effect.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PausableScheduledTask implements StateChangeListener {
   public final ScheduledExecutorService executor;
   public ScheduledFuture scheduledTask;
   public long scheduledAt;
   /**
    * Milliseconds left when paused; -1 means nothing is pending to resume.
    */
   public long remainingDelay;
   public ScheduledAction action;
   public boolean paused;

   public PausableScheduledTask(ScheduledExecutorService executor) {
      this.executor = executor;
      this.scheduledAt = -1L;
      this.remainingDelay = -1L;
      this.action = null;
      this.paused = false;
      AppContext.instance.stateMonitor.addListener(this);
   }

   @Override
   public final void onStateChanged(boolean active) {
      if (active) {
         synchronized (this) {
            if (this.paused) {
               // Example: due at 10000 ms elapsed, paused at 7000 gives 3000, so the action reruns
               // 3000 ms after resuming; a value of zero or below drops it.
               if (this.remainingDelay > 0L) {
                  Future future = this.scheduledTask;
                  // Only a future that the pause cancelled is rescheduled; one that completed is
                  // left alone.
                  if (future != null && future.isCancelled()) {
                     this.scheduledTask = this.executor.schedule(this.action, this.remainingDelay, TimeUnit.MILLISECONDS);
                     this.scheduledAt = SystemClock.elapsedRealtime() + this.remainingDelay;
                  }
               }
               this.paused = false;
            }
         }
         return;
      }

      synchronized (this) {
         if (!this.paused) {
            Future future = this.scheduledTask;
            if (future != null && !future.isDone()) {
               // cancel(true) also interrupts the action if it is already running.
               this.scheduledTask.cancel(true);
               this.remainingDelay = this.scheduledAt - SystemClock.elapsedRealtime();
            } else {
               this.remainingDelay = -1L;
            }
            this.paused = true;
         }
      }
   }
}
