/*
 * Caches a single result from a source and replays it to every subscriber, subscribing to that
 * source only once. Subscribers live in an array held by an AtomicReference, replaced by
 * copy-on-write compare-and-set, and swapping in TERMINATED marks completion. onSuccess or onError
 * stores the result, then takes the array and notifies each observer whose get() is false. A
 * subscriber arriving after that reads the stored value or error directly.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class SingleSubject extends SingleBase implements SingleObserver {
    /**
     * EMPTY and TERMINATED are both empty arrays but distinct objects, so code tells them apart by
     * reference, not by length.
     */
    public static final InnerObserver[] EMPTY;
    public static final InnerObserver[] TERMINATED;

    public final AtomicReference observers;
    public final SingleBase source;
    public final AtomicInteger subscribeCount;
    public Object value;
    public Throwable error;

    static {
        InnerObserver[] innerObserverArr = new InnerObserver[0];
        EMPTY = innerObserverArr;
        TERMINATED = new InnerObserver[0];
    }

    public SingleSubject(SingleBase singleBase) {
        this.source = singleBase;
        this.subscribeCount = new AtomicInteger();
        this.observers = new AtomicReference(EMPTY);
    }

    public final void remove(InnerObserver innerObserver) {
        InnerObserver[] innerObserverArr;
        while (true) {
            AtomicReference atomicReference = this.observers;
            InnerObserver[] innerObserverArr2 = (InnerObserver[]) atomicReference.get();
            int length = innerObserverArr2.length;
            // Both EMPTY and TERMINATED have length 0, so removing after termination does nothing.
            if (length == 0) {
                return;
            }
            int i = 0;
            while (true) {
                if (i >= length) {
                    // -1 marks an observer that is not in the array, which leaves the array
                    // unchanged.
                    i = -1;
                    break;
                } else if (innerObserverArr2[i] == innerObserver) {
                    break;
                } else {
                    i++;
                }
            }
            if (i >= 0) {
                if (length == 1) {
                    innerObserverArr = EMPTY;
                } else {
                    InnerObserver[] innerObserverArr3 = new InnerObserver[length - 1];
                    // Copies around index i: with length 3 and i = 1, element 0 stays and element
                    // 2 moves to slot 1.
                    System.arraycopy(innerObserverArr2, 0, innerObserverArr3, 0, i);
                    System.arraycopy(innerObserverArr2, i + 1, innerObserverArr3, i, (length - i) - 1);
                    innerObserverArr = innerObserverArr3;
                }
                do {
                    // If another thread replaced the array meanwhile, the outer loop re-reads it
                    // and searches again.
                    if (atomicReference.compareAndSet(innerObserverArr2, innerObserverArr)) {
                        return;
                    }
                } while (atomicReference.get() == innerObserverArr2);
            } else {
                return;
            }
        }
    }

    @Override // unnamed.SingleObserver
    public final void onError(Throwable th) {
        // The error is stored before the swap, so a subscriber that reads TERMINATED also reads
        // the error.
        this.error = th;
        for (InnerObserver innerObserver : (InnerObserver[]) this.observers.getAndSet(TERMINATED)) {
            // Observers whose get() reports true are skipped.
            if (!innerObserver.get()) {
                innerObserver.downstream.onError(th);
            }
        }
    }

    @Override // unnamed.SingleObserver
    public final void onSubscribe(Disposable disposable) {
    }

    @Override // unnamed.SingleObserver
    public final void onSuccess(Object obj) {
        this.value = obj;
        for (InnerObserver innerObserver : (InnerObserver[]) this.observers.getAndSet(TERMINATED)) {
            if (!innerObserver.get()) {
                innerObserver.downstream.onSuccess(obj);
            }
        }
    }

    @Override // unnamed.SingleBase
    public final void subscribeActual(SingleObserver singleObserver) {
        InnerObserver innerObserver = new InnerObserver(singleObserver, this);
        // onSubscribe comes first, before the observer is registered or can receive a result.
        singleObserver.onSubscribe(innerObserver);
        while (true) {
            AtomicReference atomicReference = this.observers;
            InnerObserver[] innerObserverArr = (InnerObserver[]) atomicReference.get();
            if (innerObserverArr == TERMINATED) {
                Throwable th = this.error;
                // Only a non-null error selects onError, so a stored null value still arrives
                // through onSuccess.
                if (th != null) {
                    singleObserver.onError(th);
                    return;
                } else {
                    singleObserver.onSuccess(this.value);
                    return;
                }
            }
            int length = innerObserverArr.length;
            // Builds a copy one longer with the new observer appended, leaving the current array
            // untouched.
            InnerObserver[] innerObserverArr2 = new InnerObserver[length + 1];
            System.arraycopy(innerObserverArr, 0, innerObserverArr2, 0, length);
            innerObserverArr2[length] = innerObserver;
            do {
                if (atomicReference.compareAndSet(innerObserverArr, innerObserverArr2)) {
                    // An observer whose get() already reports true right after being added is
                    // taken out again.
                    if (innerObserver.get()) {
                        remove(innerObserver);
                    }
                    // Only the first registration subscribes to the source; later subscribers wait
                    // for the cached result.
                    if (this.subscribeCount.getAndIncrement() == 0) {
                        this.source.subscribe(this);
                        return;
                    }
                    return;
                }
            } while (atomicReference.get() == innerObserverArr);
        }
    }
}
