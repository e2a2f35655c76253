/*
 * Runs action.run() once as a two-argument suspend lambda and completes with Unit. invoke starts a
 * fresh instance on every call, and the runs flag records that the action was called, so a resume
 * only checks the result.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SingleRunCoroutine(
    @JvmField val action: CameraRegistry,
    continuation: Continuation?,
    @JvmField val mode: Byte,
) : SuspendLambda(2, continuation), Function2<Any?, Any?, Any?> {
    /**
     * p2 is the completion, and p1 goes to create, which ignores it.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val completion = p2 as Continuation?
        return when (mode.toInt()) {
            0 -> (this.create(completion, p1) as SingleRunCoroutine).invokeSuspend(Unit)
            else -> (this.create(completion, p1) as SingleRunCoroutine).invokeSuspend(Unit)
        }
    }

    override fun create(completion: Continuation?, value: Any?): Continuation {
        // Mode 0 stays 0 and any other mode becomes 1. Both modes take the same steps in
        // invokeSuspend.
        return when (mode.toInt()) {
            0 -> SingleRunCoroutine(this.action, continuation = completion, mode = 0)
            else -> SingleRunCoroutine(this.action, continuation = completion, mode = 1)
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val unit: Any = kotlin.Unit
        when (mode.toInt()) {
            0 -> {
                val started = runs
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    // Set before running the action, so a later resume goes to the result check
                    // instead of calling run again.
                    runs = true
                    action.run()
                    if (unit === suspended) {
                        return suspended
                    }
                }
                return unit
            }
            else -> {
                val started = runs
                if (started) {
                    if (!started) {
                        Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                    // A resume rethrows a failed result and otherwise returns Unit without calling
                    // the action.
                    Results.throwOnFailure(result)
                } else {
                    Results.throwOnFailure(result)
                    runs = true
                    action.run()
                    if (unit === suspended) {
                        return suspended
                    }
                }
                return unit
            }
        }
    }

    /**
     * False on each instance built by create, and true once invokeSuspend has reached the action.
     */
    @JvmField
    var runs: Boolean = false
}
