/*
 * Serializes signals that may arrive from several threads so the downstream sees them one at a
 * time. A thread that finds emitting unset claims it and delivers directly; others queue their
 * signal in an ActivityToken, which the emitting thread drains after its onNext. done marks
 * termination, after which onNext is ignored and errors are reported as undeliverable. Request and
 * cancel pass straight to upstream, which onSubscribe sets, so they assume it has run.
 */
package unnamed;

public final class SerializedSubscriber implements FlowSubscriber, Subscription {
    public final DownstreamSubscriber downstream;
    public volatile boolean done;
    public boolean emitting;
    public ActivityToken queue;
    public Subscription upstream;

    public SerializedSubscriber(DownstreamSubscriber downstreamSubscriber) {
        this.downstream = downstreamSubscriber;
    }

    @Override
    public final void onSubscribe(Subscription subscription) {
        if (!SubscriptionHelper.validate(this.upstream, subscription)) {
            return;
        }
        this.upstream = subscription;
        this.downstream.onSubscribe(this);
    }

    @Override // unnamed.Subscription
    public final void cancel() {
        this.upstream.cancel();
    }

    @Override
    public final void onComplete() {
        // Unsynchronized fast path; the check repeats inside the lock because another thread may
        // terminate in between.
        if (this.done) {
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            // While another thread emits, completion is queued for it to deliver, and done stays
            // unset until then.
            if (this.emitting) {
                ActivityToken activityToken = this.queue;
                if (activityToken == null) {
                    activityToken = new ActivityToken((byte) 2);
                    this.queue = activityToken;
                }
                activityToken.add(NotificationType.COMPLETE);
                return;
            }
            this.done = true;
            this.emitting = true;
        }
        this.downstream.onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        if (this.done) {
            CameraUtils3.reportUndeliverable(th);
            return;
        }
        boolean reportOnly;
        synchronized (this) {
            // Stays true when done was already set inside the lock, so a late error goes to
            // reportUndeliverable.
            reportOnly = true;
            if (!this.done) {
                if (this.emitting) {
                    this.done = true;
                    ActivityToken activityToken = this.queue;
                    if (activityToken == null) {
                        activityToken = new ActivityToken((byte) 2);
                        this.queue = activityToken;
                    }
                    // The error replaces the first queued slot
                    ((Object[]) activityToken.head)[0] = new ErrorNotification(th);
                    return;
                }
                this.done = true;
                this.emitting = true;
                reportOnly = false;
            }
        }
        if (reportOnly) {
            CameraUtils3.reportUndeliverable(th);
            return;
        }
        this.downstream.onError(th);
    }

    @Override
    public final void onNext(Object obj) {
        if (this.done) {
            return;
        }
        // A null item cancels upstream and ends the stream with a NullPointerException through
        // onError.
        if (obj == null) {
            this.upstream.cancel();
            onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
            return;
        }
        synchronized (this) {
            if (this.done) {
                return;
            }
            if (this.emitting) {
                ActivityToken activityToken2 = this.queue;
                if (activityToken2 == null) {
                    activityToken2 = new ActivityToken((byte) 2);
                    this.queue = activityToken2;
                }
                activityToken2.add(obj);
                return;
            }
            this.emitting = true;
        }
        this.downstream.onNext(obj);
        ActivityToken activityToken;
        // Drains in batches: each pass takes the whole queue, so items queued meanwhile land in a
        // new one; the loop ends when the queue is empty, releasing emitting, or when accept
        // returns true, leaving emitting set.
        do {
            synchronized (this) {
                activityToken = this.queue;
                if (activityToken == null) {
                    this.emitting = false;
                    return;
                }
                this.queue = null;
            }
        } while (!activityToken.accept(this.downstream));
    }

    @Override // unnamed.Subscription
    public final void request(long j) {
        this.upstream.request(j);
    }
}
