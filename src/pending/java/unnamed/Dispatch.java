/*
 * Resumes a coroutine continuation with a result, choosing how it runs. A plain continuation is
 * resumed directly. A DispatchedContinuation is either handed to its dispatcher, queued on the
 * current thread's event loop, or resumed inline inside that loop and then followed by a drain of
 * the loop's queued tasks. Failures thrown by the dispatcher's own calls are wrapped in
 * DispatchFailure with the dispatcher and context.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public abstract class Dispatch {

    public static final Marker2 UNDEFINED = new Marker2("UNDEFINED", (byte) 3);
    public static final Marker2 REUSABLE_CLAIMED = new Marker2("REUSABLE_CLAIMED", (byte) 3);

    public static final void resumeWith(Continuation continuation, Object obj) {
        if (continuation instanceof DispatchedContinuation) {
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) continuation;
            AbstractDispatcher dispatcher = dispatchedContinuation.dispatcher;
            ResumableContinuation delegate = dispatchedContinuation.continuation;
            Throwable exception = ResultsKt.exceptionOrNull(obj);
            // A failed result is turned into a CompletedExceptionally record for storage; the
            // inline path passes the raw result instead.
            Object completedExceptionally = (exception == null) ? obj : new CompletedExceptionally(exception, false);
            // result and state are set before dispatch, so the runnable finds them when the
            // dispatcher runs it.
            if (dispatchNeeded(dispatcher, delegate.getContext())) {
                dispatchedContinuation.result = completedExceptionally;
                dispatchedContinuation.state = 1;
                dispatchSafely(dispatcher, delegate.getContext(), dispatchedContinuation);
                return;
            }
            RefCountedTaskQueue eventLoop = EventLoopHolder.current();
            // At a refCount of 2^32 or more, the continuation is queued on the loop with its
            // result and state set, not resumed inline.
            if (eventLoop.refCount >= 4294967296L) {
                dispatchedContinuation.result = completedExceptionally;
                dispatchedContinuation.state = 1;
                eventLoop.enqueue(dispatchedContinuation);
                return;
            }
            // The loop reference taken here is released after the drain, or before rethrowing if
            // exception delivery fails, keeping acquire and release paired.
            eventLoop.acquire(true);
            try {
                Child child = (Child) delegate.getContext().get(AppHelper.cryptoHandler);
                // The element under AppHelper.cryptoHandler is looked up in the context; if it is
                // absent or active the continuation resumes inline, otherwise it is resumed with
                // that element's cancellation exception.
                if (child == null || child.isActive()) {
                    Object obj2 = dispatchedContinuation.savedValue;
                    CoroutineContext context = delegate.getContext();
                    // Thread context elements are switched in for the resume and restored in the
                    // finally block, unless an undispatched completion exists whose
                    // clearThreadContext returns false.
                    Object updateThreadContext = ThreadContextUtils.updateThreadContext(context, obj2);
                    ScopedCoroutine undispatched = updateThreadContext != ThreadContextUtils.noThreadElements ? CoroutineUtilsKt.updateUndispatchedCompletion(delegate, context, updateThreadContext) : null;
                    try {
                        delegate.resumeWith(obj);
                    } finally {
                        if (undispatched == null || undispatched.clearThreadContext()) {
                            ThreadContextUtils.restore(context, updateThreadContext);
                        }
                    }
                } else {
                    dispatchedContinuation.resumeWith(ResultUtils.createFailure(child.getCancellationException()));
                }
                // After the resume, queued loop tasks run until none is left, including any that
                // were queued during it.
                while (eventLoop.runNextTask()) {
                }
            } catch (Throwable th) {
                // Any throwable from the resume or the drain is delivered to the continuation as
                // an exception; if that also throws, the loop reference is released before
                // rethrowing.
                try {
                    dispatchedContinuation.resumeWithException(th);
                } catch (Throwable th2) {
                    eventLoop.releaseRef(true);
                    throw th2;
                }
            }
            eventLoop.releaseRef(true);
        } else {
            continuation.resumeWith(obj);
        }
    }

    /**
     * Any throwable from dispatch is rethrown as DispatchFailure with the dispatcher and context.
     */
    public static final void dispatchSafely(AbstractDispatcher abstractDispatcher, CoroutineContext taskScheduler, Runnable runnable) {
        try {
            abstractDispatcher.dispatch(taskScheduler, runnable);
        } catch (Throwable e) {
            throw new DispatchFailure(e, abstractDispatcher, taskScheduler);
        }
    }

    /**
     * Same wrapping as dispatchSafely, for the isDispatchNeeded check.
     */
    public static final boolean dispatchNeeded(AbstractDispatcher abstractDispatcher, CoroutineContext taskScheduler) {
        try {
            return abstractDispatcher.isDispatchNeeded(taskScheduler);
        } catch (Throwable e) {
            throw new DispatchFailure(e, abstractDispatcher, taskScheduler);
        }
    }
}
