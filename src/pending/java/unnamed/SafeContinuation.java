/*
 * Resumes a wrapped continuation according to an int decision field that is read and updated
 * atomically through Unsafe, at a field offset computed when the class loads.
 */
package unnamed;

import sun.misc.Unsafe;

public final class SafeContinuation extends BaseErrorHandler {
    public static final long DECISION;
    private volatile int _decision$volatile;

    static {
        try {
            DECISION = UnsafeHolder.UNSAFE.objectFieldOffset(SafeContinuation.class.getDeclaredField("_decision$volatile"));
        } catch (Throwable th) {
            // A reflection failure is thrown unchanged through rethrow, whose generic cast lets a
            // checked exception pass without being declared, so loading the class fails.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @Override
    public final void resumeWith(Object obj) {
        tryResume(obj);
    }

    @Override
    public final void tryResume(Object obj) {
        Unsafe unsafe;
        long offset;
        int decision;
        // Decision 0 is swapped to 2 in one atomic step; if another thread changed it first the
        // swap fails and the loop rereads. Decision 1 resumes through the intercepted
        // continuation, and any other value fails.
        do {
            unsafe = UnsafeHolder.UNSAFE;
            offset = DECISION;
            decision = unsafe.getIntVolatile(this, offset);
            if (decision != 0) {
                if (decision == 1) {
                    Dispatch.resume(ContinuationUtils.intercept(continuation), CameraLabels.recoverResult(obj));
                    return;
                } else {
                    ErrorReporter.fail("Already resumed");
                    return;
                }
            }
        } while (!unsafe.compareAndSwapInt(this, offset, 0, 2));
    }

    public SafeContinuation(Continuation2 continuation2, TaskScheduler taskScheduler) {
        super(continuation2, taskScheduler);
    }
}
