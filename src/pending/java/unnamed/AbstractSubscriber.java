/*
 * Base for subscribers that take one upstream disposable and can be disposed from outside.
 * onSubscribe stores the first disposable atomically and then calls the onStart hook. A later
 * disposable is disposed at once and, unless this subscriber was already disposed, a
 * ConcurrentAttemptException naming the concrete class is reported rather than thrown. dispose and
 * isDisposed work through the same reference, compared against the n82.DISPOSED marker.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AbstractSubscriber implements Subscriber2, k82 {
    final AtomicReference<k82> upstream = new AtomicReference<>();

    @Override
    public final void dispose() {
        n82.a(this.upstream);
    }

    @Override
    public final boolean isDisposed() {
        if (this.upstream.get() == n82.DISPOSED) {
            return true;
        }
        return false;
    }

    public void onStart() {
    }

    @Override
    public final void onSubscribe(k82 disposable) {
        AtomicReference<k82> atomicReference = this.upstream;
        Class<?> cls = getClass();
        ObjectChecks.requireNonNull(disposable, "next is null");
        // compareAndSet is retried only while the slot is still empty. Once it holds anything,
        // including the disposed marker, the new disposable is rejected.
        do {
            if (atomicReference.compareAndSet(null, disposable)) {
                onStart();
                return;
            }
        } while (atomicReference.get() == null);
        disposable.dispose();
        if (atomicReference.get() != n82.DISPOSED) {
            String name = cls.getName();
            CameraUtils3.reportUndeliverable(new ConcurrentAttemptException(MessageBuilder2.format("It is not allowed to subscribe with a(n) ", name, " multiple times. Please create a fresh instance of ", name, " and subscribe that to the target source instead."), 0));
        }
    }
}
