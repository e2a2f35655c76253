package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.flow.FlowCollector

import com.dalralix.dvr.intro.MainIntro

/**
 * One collector for several targets; kind decides both what emit does and which type target is
 * cast to.
 */
class WrapperHandler(@JvmField val target: Any?, @JvmField val kind: Byte) : FlowCollector<Any?> {

    fun awaitReady(continuation: Continuation<Any?>?): Any? {
        val delegate = target as CoroutineDelegate
        val state: AwaitReadyContinuation
        // Reuse the caller's state object when it is being resumed.
        if (continuation is AwaitReadyContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
            state = continuation
            state.label = state.label - Int.MIN_VALUE
        } else {
            state = AwaitReadyContinuation(this, continuation)
        }
        val result = state.result
        val label = state.label
        val unit = Unit
        if (label != 0) {
            if (label == 1) {
                ResultUtils.throwOnFailure(result)
                return unit
            }
            ErrorUtils.throwIllegalState("call to 'resume' before 'invoke' with coroutine")
            return null
        }
        ResultUtils.throwOnFailure(result)
        // Connects only when the delegate is not already ready; otherwise returns Unit at once.
        if (delegate.state.current() !is ReadyState) {
            // Label 1 is set before connect so a resume just rethrows a failure and returns Unit.
            state.label = 1
            val connectResult = delegate.connect(true, state)
            val suspended = CoroutineState.COROUTINE_SUSPENDED
            if (connectResult === suspended) {
                return suspended
            }
        }
        return unit
    }

    override suspend fun emit(value: Any?) {
        suspendCoroutineUninterceptedOrReturn<Any?> { emitWith(value, it) }
    }

    fun emitWith(value: Any?, continuation: Continuation<Any?>?): Any? {
        when (kind.toInt()) {
            1 -> {
                return awaitReady(continuation)
            }
            2 -> {
                (value as Number).toInt()
                (target as MainIntro).updateFoundCameras()
                return Unit
            }
            else -> throw IllegalStateException("kind $kind")
        }
    }
}
