/*
 * Acts as a suspend-lambda state machine that waits through delayer.awaitDelay with the given
 * delay and period. The started flag separates the first run from a resumption. The first run
 * calls awaitDelay and returns COROUTINE_SUSPENDED if that call suspends, while a resumption only
 * rethrows a failed result and then finishes with Unit.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DelayedEmitCoroutine<T>(
    val delayer: HeaderConfig<T>,
    val delayMillis: Long,
    val periodMillis: Long,
    completion: Continuation<Unit>
) : SuspendLambda2(2, completion), SuspendFunction2<ConfigProvider<T>, Continuation<Unit>, Any?> {
    var started = false

    override fun invoke(p1: ConfigProvider<T>, p2: Continuation<Unit>): Any? {
        // create builds a fresh instance for each call, so every invocation starts with started
        // false. The p1 argument is not kept.
        return (create(p2, p1) as DelayedEmitCoroutine<*>).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation<Unit>, value: Any?): Continuation<Unit> {
        return DelayedEmitCoroutine(
            delayer,
            delayMillis,
            periodMillis,
            completion
        )
    }

    override fun invokeSuspend(result: Any?): Any? {
        if (started) {
            result.throwOnFailure()
        } else {
            started = true
            result.throwOnFailure()
            val res = delayer.awaitDelay(delayMillis, periodMillis, this)
            // Passing the suspension marker up lets the caller resume this instance later through
            // invokeSuspend.
            if (res === COROUTINE_SUSPENDED) return res
        }
        return Unit
    }
}
