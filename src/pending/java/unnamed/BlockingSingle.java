/*
 * A one-shot latch that lets callers block on a single value, an error or a cancellation. The
 * upstream reference also records the state. It holds the subscription while running, this object
 * once a result or error is stored, and DISPOSED after cancel. The signal handlers store their
 * result before swapping the reference and counting down. cancel disposes the subscription and
 * counts down. get waits on the latch, then reports cancellation, error or value, in that order.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

public final class BlockingSingle extends CountDownLatch implements SingleObserver, Future, Disposable {
    public Object value;
    public Throwable error;
    /**
     * Starts as null; cancel treats a null upstream as nothing to dispose.
     */
    public final AtomicReference<Disposable> upstream = new AtomicReference<>();

    public BlockingSingle() {
        super(1);
    }

    @Override
    public void onSubscribe(Disposable d) {
        DisposableHelper.d(upstream, d);
    }

    @Override
    public void onSuccess(Object t) {
        Disposable a = upstream.get();
        // A value that arrives after cancellation is ignored.
        if (a == DisposableHelper.DISPOSED) {
            return;
        }
        value = t;
        // Retry only while the reference still holds the value read above.
        while (!upstream.compareAndSet(a, this) && upstream.get() == a) {
        }
        // Runs even if cancel won the race; counting down a latch already at zero has no effect.
        countDown();
    }

    @Override
    public void onError(Throwable e) {
        for (; ; ) {
            Disposable a = upstream.get();
            if (a == DisposableHelper.DISPOSED) {
                // An error after cancellation has no waiter to reach and goes to the undeliverable
                // handler instead.
                CameraUtils3.reportUndeliverable(e);
                return;
            }
            error = e;
            if (upstream.compareAndSet(a, this)) {
                countDown();
                return;
            }
        }
    }

    @Override
    public void dispose() {
        // Nothing to release here; cancel() disposes the upstream.
    }

    @Override
    public boolean cancel(boolean mayInterrupt) {
        for (; ; ) {
            Disposable a = upstream.get();
            // Fails once a result or error has been stored (the reference is this) or when already
            // cancelled.
            if (a == this || a == DisposableHelper.DISPOSED) {
                return false;
            }
            Disposable disposed = DisposableHelper.DISPOSED;
            if (upstream.compareAndSet(a, disposed)) {
                if (a != null) {
                    a.dispose();
                }
                // Releases blocked get callers, which then throw CancellationException.
                countDown();
                return true;
            }
        }

    }

    @Override
    public Object get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        if (getCount() != 0) {
            if (!await(timeout, unit)) {
                throw new TimeoutException(TimeoutMessages.format(timeout, unit));
            }
        }

        // Cancellation is checked first, so a cancelled instance never returns a value or error.
        if (this.isCancelled()) throw new CancellationException();
        Throwable ex = error;
        if (ex != null) {
            throw new ExecutionException(ex);
        }
        return value;
    }

    @Override
    public boolean isDisposed() {
        // Counts any terminal state, including a stored result, as disposed.
        return isDone();
    }

    @Override
    public boolean isCancelled() {
        return DisposableHelper.b(upstream.get());
    }

    @Override
    public boolean isDone() {
        return getCount() == 0;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        if (getCount() != 0) {
            await();
        }

        if (this.isCancelled()) throw new CancellationException();
        Throwable ex = error;
        if (ex != null) {
            throw new ExecutionException(ex);
        }
        return value;
    }
}
