/*
 * A three-argument function whose behaviour is chosen by kind. Kind 0 wraps the arguments in an
 * Envelope for a Channel, 1 passes the throwable to an ActionHandler, 2 releases a CoroutineLock,
 * and any other value cancels a Cancellable. target must have the type its kind expects, or the
 * cast in apply throws.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlin.Unit;

public final class SwitchFunction32 implements TriFunction {

	public final byte kind;

	public final Object target;

	public SwitchFunction32(Object target, byte kind) {
		this.kind = kind;
		this.target = target;
	}

	/**
	 * The waiter argument is not kept; only the lock is stored, with kind 2.
	 */
	public SwitchFunction32(CoroutineLock lock, LockWaiter waiter) {
		this.kind = 2;
		this.target = lock;
	}

	@Override
	public final Object apply(Object obj1, Object obj2, Object obj3) {
		byte kind = this.kind;
		Unit unit = Unit.INSTANCE;
		Object target = this.target;
		switch (kind) {
			case 0: {
				Channel channel = (Channel) target;
				Message message = (Message) obj1;
				// obj3 comes first in the Envelope, then the channel and obj1; obj2 is not used.
				Envelope envelope = new Envelope(obj3, channel, message);
				return envelope;
			}
			case 1: {
				ActionHandler actionHandler = (ActionHandler) target;
				Throwable throwable = (Throwable) obj1;
				CoroutineContext taskScheduler = (CoroutineContext) obj3;
				actionHandler.convert(throwable);
				return unit;
			}
			case 2: {
				CoroutineLock lock = (CoroutineLock) target;
				Throwable throwable = (Throwable) obj1;
				obj2 = (Unit) obj2;
				CoroutineContext taskScheduler = (CoroutineContext) obj3;
				// Clear the owner before releasing the lock
				CoroutineLock.OWNER.set(lock, null);
				lock.unlock((Object) null);
				return unit;
			}
			default: {
				Cancellable cancellable = (Cancellable) target;
				Throwable throwable = (Throwable) obj1;
				obj2 = (Unit) obj2;
				CoroutineContext taskScheduler = (CoroutineContext) obj3;
				// Covers kind 3 and every other value not matched above.
				cancellable.cancel();
				return unit;
			}
		}
	}
}
