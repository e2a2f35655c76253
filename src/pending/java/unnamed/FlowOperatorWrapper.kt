/*
 * Implements one flow operator whose behaviour depends on kind, with source and target cast to
 * different types in each branch. Kind 0 collects the source, then runs the target handler with a
 * safe collector and a null cause, or with the failure if collection throws. Kind 1 feeds the
 * source into a safe collector, then hands off to the target flow. Kind 2 passes a caught failure
 * to the target, and kind 3 re-collects while a retry predicate agrees. Any other kind runs the
 * upstream wrapper through an owned transform collector.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class FlowOperatorWrapper(
    @JvmField val source: Any?,
    @JvmField val target: Any?,
    @JvmField val kind: Byte
) : Flow2 {
    override suspend fun invoke(collector: FlowCollectorBase) {
        when (kind.toInt()) {
            0 -> {
                // The target doubles as the completion handler and is called once: through
                // invokeSafely on failure, or with a null cause after success.
                val continuation = target as CompletionHandler
                try {
                    (source as SuspendDispatcher).collect(collector)
                } catch (cause: Throwable) {
                    val catchingCollector = ThrowingCollector(cause)
                    FlowHelpers.invokeSafely(catchingCollector, continuation, cause)
                    // The failure is rethrown after the handler runs, so it still reaches the
                    // caller.
                    throw cause
                }

                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    continuation.invoke(safeCollector, null)
                    return
                } finally {
                    // Releasing in finally cleans up the safe collector even when the handler
                    // throws.
                    safeCollector.release()
                }
            }

            1 -> {
                val safeCollector = SafeCollector(collector, coroutineContext)
                try {
                    (source as StreamCoroutine).invoke(safeCollector)
                } finally {
                    safeCollector.release()
                }

                (target as Flow2).invoke(collector)
            }

            2 -> {
                // collectCatching returns the failure instead of throwing it, and returns null
                // when collection completes.
                val cause = BitReader2.collectCatching(source as Flow2, collector)
                if (cause != null) {
                    (target as TriFunction).apply(collector, cause)
                }
            }

            3 -> {
                var attempt = 0L
                var cause = BitReader2.collectCatching(source as SourceFlow, collector)
                while (cause != null) {
                    // attempt counts the retries already made, starting at 0 for the first
                    // failure; after three failed retries the predicate sees attempt 3.
                    if (!shouldRetry(cause, attempt)) {
                        throw cause
                    }

                    attempt += 1L
                    cause = BitReader2.collectCatching(source as SourceFlow, collector)
                }
            }

            else -> {
                val upstream = source as FlowOperatorWrapper
                val transformCollector = OwnedCollector(target as Transform, collector, 2)
                try {
                    upstream.invoke(transformCollector)
                } catch (error: AbortFlowException) {
                    // Only an abort raised by this collector ends collection quietly; aborts owned
                    // by other collectors propagate.
                    if (error.owner !== transformCollector) {
                        throw error
                    }
                    // After a self-owned abort the coroutine is still checked for cancellation.
                    ContextUtils.ensureActive(coroutineContext)
                }
            }
        }
    }

    // Runs the retry predicate for the given failure and attempt number.
    private suspend fun shouldRetry(cause: Throwable, attempt: Long): Boolean =
        suspendCoroutineUninterceptedOrReturn { cont ->
            val predicate = RetryPredicate(4, cont)
            // The failure and attempt are set before the predicate's first step; invokeSuspend
            // either returns the decision directly or suspends and later resumes cont.
            predicate.cause = cause
            predicate.attempt = attempt
            predicate.invokeSuspend(Unit)
        }
}
