/*
 * Implements a two-argument suspend lambda whose behaviour depends on kind. Kind 0 calls
 * owner.invokeFn with the collector and the stored input. Kind 1 treats input as a CoroutineScope
 * and collects owner.source into a ForwardingCollector built from a fresh ValueRef, the scope,
 * owner and collector. invoke runs a fresh copy made by create: for kind 0 the copy keeps the
 * current input, and for kind 1 the receiver scope becomes its input. Each branch sets started
 * before its call and returns COROUTINE_SUSPENDED if the call suspends; a later resume only
 * rethrows a failure and finishes with Unit.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

class InvokeContinuation : SuspendLambda2, Invokable2 {
    @JvmField
    var started = false

    @JvmField
    val kind: Byte

    @JvmField
    val owner: CameraCallbacks

    @JvmField
    val collector: FlowCollectorBase

    @JvmField
    var input: Any? = null

    // Kind 1: the receiver scope is handed over later through create().
    constructor(owner: CameraCallbacks, collector: FlowCollectorBase, continuation: Continuation<Any?>?) : super(2, continuation) {
        kind = 1
        this.owner = owner
        this.collector = collector
    }

    // Kind 0: passes the given input to the owner's invokeFn.
    constructor(owner: CameraCallbacks, collector: FlowCollectorBase, input: Any?, continuation: Continuation<Any?>?) : super(2, continuation) {
        kind = 0
        this.owner = owner
        this.collector = collector
        this.input = input
    }

    override fun invoke(receiver: Any?, completion: Any?): Any? {
        val kind = kind
        val unit = Unit
        val scope = receiver as CoroutineScope
        val continuation = completion as Continuation<Any?>
        // Both branches run the same code; the kinds differ only in create and invokeSuspend.
        return when (kind.toInt()) {
            0 -> (create(continuation, scope) as InvokeContinuation).invokeSuspend(unit)
            else -> (create(continuation, scope) as InvokeContinuation).invokeSuspend(unit)
        }
    }

    override fun create(continuation: Continuation<Any?>?, value: Any?): Continuation<Any?> {
        val kind = kind
        val collector = collector
        val owner = owner
        return when (kind.toInt()) {
            0 -> InvokeContinuation(owner, collector, input, continuation)
            else -> {
                val invokeContinuation = InvokeContinuation(owner, collector, continuation)
                invokeContinuation.input = value
                invokeContinuation
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val kind = kind
        var outcome: Any? = Unit
        val collector = collector
        val owner = owner
        val suspended = CoroutineState.COROUTINE_SUSPENDED
        return when (kind.toInt()) {
            0 -> {
                val resumed = started
                if (resumed) {
                    if (resumed) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        ErrorUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val function3 = owner.invokeFn
                    val value = input
                    // Set before the call so that a resume arriving after a suspension takes the
                    // resumed branch.
                    started = true
                    // If invokeFn finishes without suspending, its return value is discarded and
                    // the outcome stays Unit.
                    if (function3.apply(collector, value, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
            else -> {
                val scope = input as CoroutineScope?
                val resumed = started
                if (resumed) {
                    if (resumed) {
                        ResultUtils.throwOnFailure(result)
                    } else {
                        ErrorUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
                        outcome = null
                    }
                } else {
                    ResultUtils.throwOnFailure(result)
                    val ref = ValueRef()
                    val source = owner.source
                    val forwarder = ForwardingCollector(ref, scope, owner, collector)
                    // The scope has already been handed to the forwarder, so the field is cleared
                    // before collection begins.
                    input = null
                    started = true
                    // Collection suspends through this coroutine; when it completes, the resume
                    // returns Unit.
                    if (source.collect(forwarder, this) === suspended) {
                        outcome = suspended
                    }
                }
                outcome
            }
        }
    }
}
