/*
 * A Runnable that can be cancelled, in two modes. In mode 0, delegate is a Runnable posted to the
 * Handler host: dispose removes it from that handler, and run reports failures through
 * reportUndeliverable instead of throwing. In any other mode, host is a ScheduledTask that runs
 * only while not disposed; on failure the AbstractScheduler delegate is disposed and the error is
 * rethrown wrapped.
 */
package unnamed;

import android.os.Handler;

public final class DisposableRunnable implements Runnable, Disposable {
   /**
    * volatile so a dispose on one thread is seen by run on another thread.
    */
   public volatile boolean disposed;
   public final byte mode;
   public final Object host;
   public final Object delegate;

   public DisposableRunnable(Object host, Object delegate, byte mode) {
      this.mode = mode;
      this.host = host;
      this.delegate = delegate;
   }

   @Override
   public final void dispose() {
      switch (this.mode) {
         case 0:
            ((Handler) this.host).removeCallbacks(this);
            this.disposed = true;
            return;
         default:
            this.disposed = true;
            ((AbstractScheduler) this.delegate).dispose();
            return;
      }
   }

   @Override
   public final boolean isDisposed() {
      switch (this.mode) {
         case 0:
            return this.disposed;
         default:
            return this.disposed;
      }
   }

   @Override
   public final void run() {
      switch (this.mode) {
         case 0:
            try {
               ((Runnable) this.delegate).run();
            } catch (Throwable e) {
               CameraUtils3.reportUndeliverable(e);
            }
            return;
         default:
            if (!this.disposed) {
               try {
                  ((ScheduledTask) this.host).run();
               } catch (Throwable e) {
                  // Fatal errors are rethrown before the scheduler is disposed.
                  AppHelpers.throwIfFatal(e);
                  ((AbstractScheduler) this.delegate).dispose();
                  throw TimeoutMessages.wrapOrThrow(e);
               }
            }
            return;
      }
   }
}
