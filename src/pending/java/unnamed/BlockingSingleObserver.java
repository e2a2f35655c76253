/*
 * Lets a thread block until one result arrives: onSuccess stores the value and onError the
 * throwable, and those two and onComplete each count the latch down. If disposed is already set
 * when onSubscribe runs, the upstream is disposed at once.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class BlockingSingleObserver extends CountDownLatch implements ba7, sb1 {

    public volatile boolean disposed;
    public Object value;
    public Throwable error;
    public Disposable upstream;

    public BlockingSingleObserver(int count) {
        super(count);
    }

    @Override
    public final void onComplete() {
        this.countDown();
    }

    @Override
    public final void onError(Throwable throwable) {
        this.error = throwable;
        this.countDown();
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        this.upstream = disposable;
        if (this.disposed) {
            disposable.dispose();
        }
    }

    @Override
    public final void onSuccess(Object result) {
        this.value = result;
        this.countDown();
    }
}
