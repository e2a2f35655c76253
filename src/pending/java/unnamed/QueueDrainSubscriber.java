/*
 * Takes items from an upstream source, keeps them in a queue and passes them, with the completion
 * or error signal, to downstream from run(). The counter inherited from BaseSubscriber keeps
 * draining to one pass at a time. onNext, onComplete, onError and a mode-1 onSubscribe call
 * worker.b(this) only when they move the counter from zero, and run() subtracts the counts it has
 * handled before it exits. Depending on what onSubscribe negotiates, the queue is either the
 * upstream's own (modes 1 and 2) or a new ve7 built with prefetch. If downstream is granted mode 2
 * through b, downstream polls that queue itself and run() only sends signals.
 */
package unnamed;

public final class QueueDrainSubscriber extends BaseSubscriber implements Subscriber2, Runnable {
    public boolean outputFused;
    public volatile boolean cancelled;
    public volatile boolean done;
    public Throwable error;
    public final int prefetch;
    public m87 queue;
    public k82 upstream;
    public final Subscriber2 downstream;
    public final DrainWorker worker;
    /**
     * Stays 0 unless upstream grants mode 1 or 2 in onSubscribe. In mode 2, onNext skips offering
     * the item and only triggers a drain.
     */
    public int fusionMode;

    public QueueDrainSubscriber(Subscriber2 downstream, DrainWorker worker, int prefetch) {
        this.downstream = downstream;
        this.worker = worker;
        this.prefetch = prefetch;
    }

    /**
     * Returns true when draining must stop. Once done is seen, an error ends the stream at once
     * and clears any queued items, while completion waits until the queue is empty. Setting
     * cancelled makes any later call return at the first check.
     */
    public final boolean checkTerminated(boolean d, boolean empty, Subscriber2 subscriber) {
        Throwable err;
        if (this.cancelled) {
            this.queue.clear();
            return true;
        }
        if (d) {
            if ((err = this.error) != null) {
                this.cancelled = true;
                this.queue.clear();
                subscriber.onError(err);
                this.worker.dispose();
                return true;
            }
            if (empty) {
                this.cancelled = true;
                subscriber.onComplete();
                this.worker.dispose();
                return true;
            }
        }
        return false;
    }

    @Override
    public int b(int mode) {
        // Grants mode 2 only when it is requested; run() then only sends signals instead
        // of items.
        if ((mode & 2) != 0) {
            this.outputFused = true;
            return 2;
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return this.queue.isEmpty();
    }

    @Override
    public final void onComplete() {
        if (this.done) return;
        this.done = true;
        if (this.getAndIncrement() == 0) {
            this.worker.b(this);
        }
    }

    @Override
    public void clear() {
        this.queue.clear();
    }

    @Override
    public void dispose() {
        if (this.cancelled) return;
        this.cancelled = true;
        this.upstream.dispose();
        this.worker.dispose();
        // Clears the queue only when no drain is running. The increment also leaves the counter
        // nonzero, so later onNext calls cannot start a drain, and a drain that is already running
        // sees cancelled and clears the queue itself.
        if (this.outputFused || this.getAndIncrement() != 0) return;
        this.queue.clear();
    }

    @Override
    public boolean isDisposed() {
        return this.cancelled;
    }

    @Override
    public final void onError(Throwable err) {
        if (this.done) {
            // A second terminal error goes to CameraUtils3.reportUndeliverable rather than
            // downstream.
            CameraUtils3.reportUndeliverable(err);
            return;
        }
        // error is written before the volatile done, so a drain that reads done as true also sees
        // the error.
        this.error = err;
        this.done = true;
        if (this.getAndIncrement() == 0) {
            this.worker.b(this);
            return;
        }
    }

    @Override
    public void run() {
        if (this.outputFused) {
            // Fused mode: downstream polls the queue itself, only signals are delivered here.
            int missed = 1;
            do {
                if (this.cancelled) {
                    return;
                }
                boolean d = this.done;
                Throwable err = this.error;
                if (d && err != null) {
                    this.cancelled = true;
                    this.downstream.onError(this.error);
                    this.worker.dispose();
                    return;
                }
                // In fused mode this is a null signal. When done is set without an error, one last
                // signal goes out before onComplete, so downstream polls any remaining items.
                this.downstream.onNext(null);
                if (!d) continue;
                this.cancelled = true;
                if ((err = this.error) != null) {
                    this.downstream.onError(err);
                } else {
                    this.downstream.onComplete();
                }
                this.worker.dispose();
                return;
            } while ((missed = this.addAndGet(-missed)) != 0);
            return;
        }
        m87 q = this.queue;
        Subscriber2 a = this.downstream;
        int missed = 1;
        while (true) {
            boolean empty;
            if (this.checkTerminated(this.done, q.isEmpty(), a)) {
                return;
            }
            while (true) {
                boolean d;
                Object v;
                // done is read before poll. If it were read after, an item offered and done set
                // between the two reads would look like empty-and-done, and the item would be
                // lost.
                d = this.done;
                try {
                    v = q.poll();
                }
                catch (Throwable ex) {
                    AppHelpers.rethrowIfFatal(ex);
                    this.cancelled = true;
                    this.upstream.dispose();
                    q.clear();
                    a.onError(ex);
                    this.worker.dispose();
                    return;
                }
                empty = v == null;
                if (this.checkTerminated(d, empty, a)) {
                    return;
                }
                if (empty) break;
                a.onNext(v);
            }
            // Subtracts the signals handled in this pass. A nonzero result means more calls
            // arrived meanwhile, so the loop drains again instead of exiting with items left.
            missed = this.addAndGet(-missed);
            if (missed != 0) continue;
            break;
        }
    }

    @Override
    public final void onNext(Object t) {
        if (this.done) {
            return;
        }
        if (this.fusionMode != 2) {
            this.queue.offer(t);
        }
        if (this.getAndIncrement() == 0) {
            this.worker.b(this);
        }
    }

    @Override
    public void onSubscribe(k82 d) {
        if (n82.e(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof QueueDrainSubscriptionBase) {
                FusableQueue qs = (QueueDrainSubscriptionBase) d;
                // Requests mode 7. On mode 1 the upstream queue is treated as complete: done is
                // set at once and a drain starts immediately. On mode 2, draining waits for onNext
                // signals, and any other result falls back to a new queue.
                int mode = qs.b(7);
                if (mode == 1) {
                    this.fusionMode = mode;
                    this.queue = qs;
                    this.done = true;
                    this.downstream.onSubscribe(this);
                    if (this.getAndIncrement() == 0) {
                        this.worker.b(this);
                    }
                    return;
                }
                if (mode == 2) {
                    this.fusionMode = mode;
                    this.queue = qs;
                    this.downstream.onSubscribe(this);
                    return;
                }
            }
            this.queue = new ve7(this.prefetch);
            this.downstream.onSubscribe(this);
        }
    }

    @Override
    public Object poll() {
        return this.queue.poll();
    }
}
