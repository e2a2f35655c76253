/*
 * Subscribes to a source on the scheduler's thread and relays its signals to a downstream
 * subscriber. run records its thread in this AtomicReference, then subscribes; demand that arrives
 * before the upstream subscription is kept in requested and flushed once it arrives. Requests made
 * off the recorded thread are sent back through the scheduler, and termination or cancel disposes
 * the scheduler.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class RequestForwarder extends AtomicReference implements FlowSubscriber, Subscription, Runnable {
    public final DownstreamSubscriber downstream;
    public final AbstractScheduler scheduler;
    public Publisher2 source;
    public final AtomicReference upstream;
    public final AtomicLong requested = new AtomicLong();
    /**
     * Always false here, so dispatchRequest decides by thread alone.
     */
    public final boolean scheduleRequests = false;

    public RequestForwarder(DownstreamSubscriber downstreamSubscriber, AbstractScheduler abstractScheduler, Publisher2 publisher2) {
        this.scheduler = abstractScheduler;
        this.downstream = downstreamSubscriber;
        this.source = publisher2;
        this.upstream = new AtomicReference();
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (SubscriptionHelper.setOnce(this.upstream, subscription)) {
            // getAndSet(0) hands each stored amount to one caller only, whether onSubscribe or
            // request wins the race.
            long andSet = this.requested.getAndSet(0L);
            if (andSet != 0) {
                dispatchRequest(andSet, subscription);
            }
        }
    }

    public final void dispatchRequest(long j, Subscription subscription) {
        // Requests from a foreign thread are handed to the scheduler
        if (!this.scheduleRequests && Thread.currentThread() != get()) {
            this.scheduler.schedule(new RequestTask(subscription, j, (byte) 0));
        } else {
            subscription.request(j);
        }
    }

    @Override // unnamed.Subscription
    public final void cancel() {
        SubscriptionHelper.cancel(this.upstream);
        this.scheduler.dispose();
    }

    @Override
    public final void onComplete() {
        this.downstream.onComplete();
        this.scheduler.dispose();
    }

    @Override
    public final void onError(Throwable th) {
        this.downstream.onError(th);
        this.scheduler.dispose();
    }

    @Override
    public final void onNext(Object obj) {
        this.downstream.onNext(obj);
    }

    @Override // unnamed.Subscription
    public final void request(long j) {
        if (SubscriptionHelper.validate(j)) {
            AtomicReference atomicReference = this.upstream;
            Subscription subscription = (Subscription) atomicReference.get();
            if (subscription != null) {
                dispatchRequest(j, subscription);
                return;
            }
            AtomicLong atomicLong = this.requested;
            CommonUtils.addSaturating(atomicLong, j);
            // Re-read after adding: if onSubscribe ran between the first read and the add, its
            // flush may have missed this amount, so it is flushed here.
            Subscription subscription2 = (Subscription) atomicReference.get();
            if (subscription2 != null) {
                long andSet = atomicLong.getAndSet(0L);
                if (andSet != 0) {
                    dispatchRequest(andSet, subscription2);
                }
            }
        }
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Must precede subscribe so dispatchRequest can recognise calls made on this thread.
        lazySet(Thread.currentThread());
        Publisher2 publisher2 = this.source;
        // Cleared so this forwarder no longer holds the source after subscribing.
        this.source = null;
        ((AsyncPublisher) publisher2).subscribe(this);
    }
}
