/*
 * Serializes events for one downstream Subscriber2 so its callbacks never overlap. The thread that
 * sets emitting delivers directly, while calls that arrive meanwhile are queued in an
 * ActivityToken and drained by that thread. done blocks events after a terminal one, and late
 * errors go to CameraUtils3.reportUndeliverable. dispose and isDisposed forward to upstream, so
 * onSubscribe must run before they are called.
 */
package unnamed;

public final class SerializedObserver implements Subscriber2, Disposable {
	public final Subscriber2 downstream;
	public Disposable upstream;
	public boolean emitting;
	public ActivityToken queue;

	
	public volatile boolean done;

	public SerializedObserver(Subscriber2 downstream) {
		this.downstream = downstream;
	}

	@Override
	public final void dispose() {
		this.upstream.dispose();
	}

	@Override
	public final boolean isDisposed() {
		return this.upstream.isDisposed();
	}

	@Override
	public final void onComplete() {
		// This check of the volatile flag without the lock skips locking after termination; the
		// repeated check inside the lock is the one that decides.
		if (done) {
			return;
		}

		synchronized (this) {
			if (done) {
				return;
			}

			// While another call is emitting, completion is only queued and done is left unset;
			// the draining thread delivers it and stops there.
			if (emitting) {
				ActivityToken node = this.queue;
				if (node == null) {
					node = new ActivityToken((byte) 2);
					this.queue = node;
				}
				node.add(NotificationType.COMPLETE);
				return;
			}
			done = true;
			emitting = true;
		}
		
		this.downstream.onComplete();
		return;
	}

	@Override
	public final void onError(Throwable e) {
		if (done) {
			CameraUtils3.reportUndeliverable(e);
			return;
		}

		boolean reportError;
		synchronized (this) {			
			if (done) {
				reportError = true;
			}
			else if (emitting) {
				done = true;
				ActivityToken node = this.queue;
				if (node == null) {
					node = new ActivityToken((byte) 2);
					this.queue = node;
				}

				// The error goes into the first slot of the queue, where the draining thread finds
				// it; done is already set, so later calls are dropped.
				ErrorNotification exception = new ErrorNotification(e);
				((Object[]) node.head)[0] = exception;
				return;
			}
			else {
				done = true;
				emitting = true;
				reportError = false;
			}
		}

		if (reportError) {
			CameraUtils3.reportUndeliverable(e);
			return;
		}

		this.downstream.onError(e);
		return;
	}

	@Override
	public final void onSubscribe(Disposable s) {
		// upstream is stored, and this observer passed downstream, only when validate accepts the
		// current and new upstream.
		if (DisposableHelper.validate(this.upstream, s)) {
			this.upstream = s;
			this.downstream.onSubscribe(this);
		}

	}

	/**
	 * <p>onNext to all downstream will happen only from non-overlapping serialized blocks.
	 */
	@Override
	public final void onNext(Object value) {
		if (done) {
			return;
		}

		if (value == null) {
			// A null value cancels upstream and is turned into a NullPointerException error.
			this.upstream.dispose();
			this.onError(new NullPointerException("onNext called with null. Null values are generally not allowed in 2.x operators and sources."));
		}
		else {
			synchronized (this) {
				if (done) {
					return;
				}
				if (emitting) {
					ActivityToken node = this.queue;
					if (node == null) {
						node = new ActivityToken((byte) 2);
						this.queue = node;
					}

					node.add(value);
					return;
				}
				
				emitting = true;
			}
			
			this.downstream.onNext(value);
			// After each delivery the whole queue is taken under the lock, emitting is released
			// once the queue is empty, and queued items are delivered outside the lock; a queued
			// completion or error ends delivery.
			do {
				ActivityToken node;
				synchronized (this) {
					node = this.queue;
					if (node == null) {
						emitting = false;
						return;
					}
					queue = null;
				}
				Subscriber2 target = downstream;
				// Each chunk holds four items followed by a link to the next chunk.
				for (Object[] chunk = (Object[]) node.head; chunk != null; chunk = (Object[]) chunk[4]) {
					for (int i = 0; i < 4; i++) {
						Object item = chunk[i];
						// A null slot marks the end of a partly filled chunk, and the loop moves
						// on to the link in slot 4.
						if (item == null) {
							break;
						}
						if (item == NotificationType.COMPLETE) {
							target.onComplete();
							return;
						}
						if (item instanceof ErrorNotification) {
							target.onError(((ErrorNotification) item).error);
							return;
						}
						target.onNext(item);
					}
				}
			} while (true);
		}
	}
	
}
