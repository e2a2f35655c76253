/*
 * Runs tasks in one of two modes fixed by the constructor. Kind 0 wraps an ExecutorService;
 * enqueue and enqueueCallable chain each task onto the previous result with continueWith, under a
 * lock. Kind 1 owns a single-thread pool whose idle thread exits after 30 seconds, and execute
 * runs a task inline when called on the thread held in lastTask. The fields change role by kind:
 * in kind 1, lock is the pool, delegate an AtomicInteger and lastTask a weak reference.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class SerialExecutor2 implements Executor {
   public final byte kind;
   public final Object lock;
   public Object lastTask;
   public final Object delegate;

   public SerialExecutor2(ExecutorService delegate) {
      this.kind = 0;
      this.lock = new Object();
      // The chain starts from an already completed result, so the first task has something to
      // continue from.
      this.lastTask = MediaTypes2.forResult(null);
      this.delegate = delegate;
   }

   public SerialExecutor2() {
      this.kind = 1;
      this.delegate = new AtomicInteger(1);
      // In this mode lastTask is a weak reference that starts empty; the thread factory receives
      // this executor.
      this.lastTask = new WeakReference(null);
      WorkerThreadFactory threadFactory = new WorkerThreadFactory(this, (byte) 1);
      LinkedBlockingQueue queue = new LinkedBlockingQueue();
      TimeUnit unit = TimeUnit.SECONDS;
      // One core thread, at most one thread and an unbounded queue mean tasks run one at a time in
      // submission order; allowCoreThreadTimeOut lets even that thread exit after 30 idle seconds.
      this.lock = new ThreadPoolExecutor(1, 1, 30L, unit, queue, threadFactory);
      ((ThreadPoolExecutor) this.lock).allowCoreThreadTimeOut(true);
   }

   /**
    * Precondition: only for a kind 0 executor; in kind 1, delegate and lastTask hold other types
    * and the casts would throw ClassCastException.
    */
   public final AsyncResult enqueue(Runnable runnable) {
      Object lock = this.lock;
      // Reading and replacing lastTask under one lock stops two callers from both continuing from
      // the same earlier result, which would split the chain.
      synchronized (lock) {
         Object previous = this.lastTask;
         ExecutorService executor = (ExecutorService) this.delegate;
         TaskAdapter adapter = new TaskAdapter(runnable, (byte) 12);
        AsyncResult result = ((AsyncResult) previous).continueWith(executor, adapter);
         this.lastTask = result;
        return result;
      }
   }

   public final AsyncResult enqueueCallable(Callable callable) {
      Object lock = this.lock;
      synchronized (lock) {
         Object previous = this.lastTask;
         ExecutorService executor = (ExecutorService) this.delegate;
         // Same chaining as enqueue, with a TaskAdapter of kind 11 around the callable.
         TaskAdapter adapter = new TaskAdapter(callable, (byte) 11);
        AsyncResult result = ((AsyncResult) previous).continueWith(executor, adapter);
         this.lastTask = result;
        return result;
      }
   }

   @Override
   public final void execute(Runnable runnable) {
      switch(this.kind) {
         case 0:
            ((ExecutorService) this.delegate).execute(runnable);
            return;
         default:
            // A task on the pool's own thread runs inline; queued behind itself on the single
            // worker, a task waiting for it would never finish.
            if(Thread.currentThread() == ((WeakReference) this.lastTask).get()) {
               runnable.run();
               return;
            }

            ((ThreadPoolExecutor) this.lock).execute(runnable);
      }
   }
}
