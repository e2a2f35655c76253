/*
 * Suspends once for DelayDefaults.duration and then completes with Unit, as a two-argument suspend
 * lambda whose invoke starts a fresh instance on every call.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class DelayCoroutine(arity: Int, continuation: Continuation?) : SuspendLambda(arity, continuation), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p2 becomes the completion and p1 is ignored by create, so each call runs a new instance
        // from its first step.
        return (this.create(p2 as Continuation?, p1) as DelayCoroutine).invokeSuspend(Unit)
    }

    override fun create(completion: Continuation?, value: Any?): Continuation {
        var delayCoroutine = DelayCoroutine(2, continuation = completion)
        return (delayCoroutine as DelayCoroutine)
    }

    override fun invokeSuspend(result: Any?): Any? {
        val started = invoke
        if (started) {
            if (!started) {
                Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                return null
            }
            Results.throwOnFailure(result)
        } else {
            Results.throwOnFailure(result)
            val duration = DelayDefaults.duration
            // Set before the delay starts, so a resume after the delay takes the first branch and
            // only checks the result.
            invoke = true
            val outcome = Delays.delay(duration, this)
            val suspended = COROUTINE_SUSPENDED
            if (outcome === suspended) {
                return suspended
            }
        }
        return kotlin.Unit
    }

    @JvmField
    var invoke: Boolean = false
}
