/*
 * Observer that subscribes the stored SingleSource, through a TaggedHolder3 wrapping this and the
 * downstream, once its upstream completes or succeeds. Errors go straight to the downstream, and
 * onSubscribe can hand this object to the downstream as its Disposable. The AtomicReference value
 * is read as a Disposable. Each method behaves the same whatever the kind byte is.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class KindedObserver extends AtomicReference implements CompletableObserver, Disposable, SingleObserver {
    public final byte kind;
    public final SingleObserver downstream;
    public final SingleSource source;

    public KindedObserver(SingleObserver singleObserver, SingleSource source, byte b) {
        this.kind = b;
        this.downstream = singleObserver;
        this.source = source;
    }

    @Override
    public final void dispose() {
        switch (this.kind) {
            case 0:
                DisposableHelper.a(this);
                return;
            default:
                DisposableHelper.a(this);
                return;
        }
    }

    @Override
    public final boolean isDisposed() {
        switch (this.kind) {
            case 0:
                return DisposableHelper.b((Disposable) get());
            default:
                return DisposableHelper.b((Disposable) get());
        }
    }

    @Override
    public final void onComplete() {
        // onComplete and onSuccess start the stored source the same way, and a success value is
        // not used.
        TaggedHolder3 taggedHolder3 = new TaggedHolder3(this, this.downstream, (byte) 4);
        this.source.subscribe(taggedHolder3);
    }

    @Override
    public final void onError(Throwable th) {
        switch (this.kind) {
            case 0:
                this.downstream.onError(th);
                return;
            default:
                this.downstream.onError(th);
                return;
        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        switch (this.kind) {
            case 0:
                if (DisposableHelper.d(this, disposable)) {
                    this.downstream.onSubscribe(this);
                }
                return;
            default:
                if (DisposableHelper.d(this, disposable)) {
                    this.downstream.onSubscribe(this);
                }
                return;
        }
    }

    @Override
    public final void onSuccess(Object obj) {
        TaggedHolder3 taggedHolder3 = new TaggedHolder3(this, this.downstream, (byte) 4);
        this.source.subscribe(taggedHolder3);
    }
}
