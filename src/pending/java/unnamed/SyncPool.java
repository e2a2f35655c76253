/*
 * Lets several threads share the base pool by running each acquire and release inside a block
 * synchronized on one lock object.
 */
package unnamed;

public final class SyncPool extends ObjectPool {
	public SyncPool(int maxPoolSize) {
		super(maxPoolSize);
	}

	@Override
	public final Object acquire() {
		synchronized (lock) {
			return super.acquire();
		}
	}

	@Override
	public final boolean release(Object instance) {
		synchronized (lock) {
			return super.release(instance);
		}
	}

	public final Object lock = new Object();
}
