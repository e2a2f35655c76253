/*
 * Performs atomic updates of FutureHolder and WaiterNode fields through sun.misc.Unsafe, using
 * field offsets found once in the static initializer. casX and casZ retry a failed swap only while
 * the field still holds the expected value. getAndSetY and getAndClearZ swap in a shared empty
 * node and return the previous one.
 */
package unnamed;

// Library copy: the sun.misc.Unsafe field updater of Guava's AbstractFuture (its FutureHolder/WaiterNode/ListenerNode
// are the future, waiter and listener nodes). No app code calls it, so it stays out of the build here, lines kept.

import java.security.PrivilegedExceptionAction;

public final class UnsafeAccess extends KeyDerivation {

	public static final long zOffset;
	public static final long yOffset;
	public static final long xOffset;
	public static final long threadOffset;
	
	public static final long nextOffset;
	public static final sun.misc.Unsafe UNSAFE;
	
	static {
		sun.misc.Unsafe theUnsafe;
		try {
			// When getUnsafe throws SecurityException, the instance is fetched through
			// AccessController.doPrivileged called by reflection, and the action runs directly if
			// that reflective call fails; a failure from the action itself fails class
			// initialization.
			theUnsafe = sun.misc.Unsafe.getUnsafe();
		} catch (SecurityException se) {
			try {
				UnsafeAction action = new UnsafeAction((byte) 0);
				Object[] args = new Object[] { action };
				try {
					theUnsafe = (sun.misc.Unsafe)Class
							.forName("java.security.AccessController")
							.getMethod("doPrivileged", PrivilegedExceptionAction.class)
							.invoke(null, args);
				} catch (Exception e) {
					// AccessController is not available, run the action directly
					theUnsafe = (sun.misc.Unsafe) action.run();
				}
			} catch (Exception e) {
				throw RuntimeErrors.failRuntimeWithCause("Could not initialize intrinsics", e);
			}
		}
		try {
			// Offsets are computed once; a missing field makes class initialization fail with the
			// wrapped NoSuchFieldException.
			zOffset = theUnsafe.objectFieldOffset (FutureHolder.class.getDeclaredField(       "Z"));
			yOffset = theUnsafe.objectFieldOffset (FutureHolder.class.getDeclaredField(       "Y"));
			xOffset = theUnsafe.objectFieldOffset (FutureHolder.class.getDeclaredField(       "X"));
			threadOffset = theUnsafe.objectFieldOffset(WaiterNode.class.getDeclaredField( "a"));
			nextOffset   = theUnsafe.objectFieldOffset(WaiterNode.class.getDeclaredField( "b"));
			UNSAFE = theUnsafe;
		} catch (NoSuchFieldException no) {
			 throw ExceptionWrapper.wrap(no);
		}
	}

	@Override
	public final void setNext(WaiterNode node, WaiterNode next) {
		// A plain store without the ordering of the compare-and-swap methods.
		UNSAFE.putObject(node, nextOffset, next);
	}

	@Override
	public final void setThread(WaiterNode node, Thread thread) {
		UNSAFE.putObject(node, threadOffset, thread);
	}

	@Override
	public final boolean casX(FutureHolder f, Object cmp, Object val) {
		for (;;) {
			// A failed swap is retried while the field still equals cmp, so false means another
			// value was actually there.
			if (UNSAFE.compareAndSwapObject(f, xOffset, cmp, val)) {
				return true;
			}
			
			if (UNSAFE.getObject(f, xOffset) != cmp) {
				return false;
			}
		}
	}

	@Override
	public final boolean casZ(FutureHolder f, WaiterNode cmp, WaiterNode val) {
		for (;;) {
			if (UNSAFE.compareAndSwapObject(f, zOffset, cmp, val)) {
				return true;
			}
			
			if (UNSAFE.getObject(f, zOffset) != cmp) {
				return false;
			}
		}
	}

	@Override
	public final ListenerNode getAndSetY(FutureHolder f) {
		ListenerNode init = ListenerNode.EMPTY_LISTENER;
		for (;;) {
			ListenerNode c = f.Y;
			if (init == c) {
				return c;
			}
			
			// The swap is retried while Y is unchanged; once Y changes, the outer loop reads it
			// again, and a Y that is already empty is returned without a write.
			for (;;) {
				if (UNSAFE.compareAndSwapObject(f, yOffset, c, init)) {
					return c;
				}
				if (UNSAFE.getObject(f, yOffset) != c) {
					break;
				}
			}
		}
	}

	@Override
	public final WaiterNode getAndClearZ(FutureHolder f) {
		WaiterNode init = WaiterNode.EMPTY_WAITER;
		while (true) {
			WaiterNode c = f.Z;
			if (init == c) {
				return c;
			}
			// Same swap through casZ, repeated with a fresh read until it succeeds or Z already
			// holds the empty waiter.
			if (casZ(f, c, init)) {
				return c;
			}
		}
	}
}
