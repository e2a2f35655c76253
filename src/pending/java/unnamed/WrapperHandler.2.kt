// The rest of WrapperHandler: library internals merged into it (flow collectors: key-event forwarding, page-load session, stream event dispatch); not built.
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
    fun emitWith(value: Any?, continuation: Continuation<Any?>?): Any? {
        when (kind.toInt()) {
// ---- WrapperHandler.kt, lines 56-74 (kind 0) ----
            0 -> {
                val event = value as EventResult
                val delegate = target as KeyEventDelegate
                val events = delegate.events
                var outcome: Any? = Unit
                // ForwardEvent and PassEvent go to events unchanged; TriggerEvent sends Unit to
                // trigger; other event types are dropped.
                if (event is ForwardEvent) {
                    events.emit(event, continuation)
                } else if (event is PassEvent) {
                    events.emit(event, continuation)
                } else if (event is TriggerEvent) {
                    val triggerResult = delegate.trigger.emit(outcome, continuation)
                    if (triggerResult === CoroutineState.COROUTINE_SUSPENDED) {
                        outcome = triggerResult
                    }
                }
                return outcome
            }
// ---- WrapperHandler.kt, lines 83-113 (kind 3, else) ----
            3 -> {
                val session = value as SessionData2
                val holder = target as ResultValue
                holder.session = session
                // A pending reset is consumed once, before the load for the new session.
                if (holder.pendingReset) {
                    holder.pendingReset = false
                    holder.reset()
                }
                val loadResult = holder.load(session.data.value, LoadReason.GENERAL, continuation)
                // Any non-suspended load result is replaced by Unit.
                return if (loadResult !== CoroutineState.COROUTINE_SUSPENDED) Unit else loadResult
            }
            else -> {
                val event = value as StreamEvent
                val dispatcher = target as EventDispatcher
                // Holding the lock keeps storing current and dispatching together against other
                // users of the lock.
                synchronized(dispatcher.lock) {
                    if (event is StreamEventData) {
                        // The same wrapper is stored as current and sent on in a new
                        // StreamEventData.
                        val wrapped = WrappedSource(event.payload as PayloadSource)
                        dispatcher.current = wrapped
                        dispatcher.dispatch(StreamEventData(wrapped))
                    } else {
                        dispatcher.dispatch(event)
                    }
                }
                return Unit
            }
        }
    }
}

// ---- WrapperHandler.kt, lines 15-48 and 56-58 (kind 1: androidx DataStore update-collection copy, built by
// LaunchBlock kind 1 for DataWriter; library copy, no app caller) ----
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
            1 -> {
                return awaitReady(continuation)
            }
