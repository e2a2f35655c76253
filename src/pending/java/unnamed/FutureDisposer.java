/*
 * Runs an sc5 task repeatedly on a ScheduledExecutorService and lets the whole cycle be cancelled.
 * Each call runs the task once, resubmits this object and stores the new future in secondFuture,
 * while setFirst records the initial future. dispose swaps both slots to the DISPOSED sentinel and
 * cancels what they held; a future arriving after that is cancelled on arrival, so no run outlives
 * disposal.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicReference;

public final class FutureDisposer implements Callable, k82 {
  /**
   * Sentinel marking a slot as disposed; slots are compared to it by identity.
   */
  public static final FutureTask DISPOSED = new FutureTask(r73.b, null);
  public Thread runner;
  public final sc5 task;
  public final AtomicReference firstFuture;
  public final AtomicReference secondFuture;
  public final ScheduledExecutorService executor;

  public FutureDisposer(sc5 sc5Var, ScheduledExecutorService scheduledExecutorService) {
    task = sc5Var;
    firstFuture = new AtomicReference();
    secondFuture = new AtomicReference();
    executor = scheduledExecutorService;
  }

  public final void setFirst(Future future) {
    AtomicReference atomicReference;
    while (true) {
      atomicReference = firstFuture;
      Future future2 = (Future) atomicReference.get();
      if (future2 == DISPOSED) {
        // Interrupts only when cancelling from a thread other than the one running call, so a run
        // never interrupts itself.
        future.cancel(runner != Thread.currentThread());
        return;
      }
      // Retries while the slot still holds the value read; if another thread changed it, the outer
      // loop re-reads, so a concurrent dispose is never overwritten.
      do {
        if (atomicReference.compareAndSet(future2, future)) {
          return;
        }
      } while (atomicReference.get() == future2);
    }
  }

  @Override
  public final Object call() {
    runner = Thread.currentThread();
    try {
      task.run();
      ScheduledExecutorService scheduledExecutorService = executor;
      Future submit = scheduledExecutorService.submit(this);
      AtomicReference atomicReference = secondFuture;
      while (true) {
        Future future = (Future) atomicReference.get();
        if (future == DISPOSED) {
          submit.cancel(runner != Thread.currentThread());
          break;
        }
        do {
          if (atomicReference.compareAndSet(future, submit)) {
            runner = null;
            return null;
          }
        } while (atomicReference.get() == future);
      }
      runner = null;
      return null;
    } catch (Throwable th) {
      runner = null;
      // A throwing task ends the cycle: no resubmission happens and the throwable goes to jea.x.
      jea.x(th);
      return null;
    }
  }

  @Override
  public final void dispose() {
    AtomicReference atomicReference = firstFuture;
    FutureTask futureTask = DISPOSED;
    Future future = (Future) atomicReference.getAndSet(futureTask);
    if (future != null && future != futureTask) {
      future.cancel(runner != Thread.currentThread());
    }
    Future future2 = (Future) secondFuture.getAndSet(futureTask);
    if (future2 != null && future2 != futureTask) {
      future2.cancel(runner != Thread.currentThread());
    }
  }

  @Override
  public final boolean isDisposed() {
    return firstFuture.get() == DISPOSED;
  }
}
