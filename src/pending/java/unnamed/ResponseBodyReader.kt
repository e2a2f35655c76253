/*
 * Coroutine state machine with two behaviours picked by kind. Kind 0 runs a call block through
 * ScopeLauncher, sends a CallClosedException to a closed-call handler and any other failure to a
 * failure handler, and in each outcome drains leftover response content when the response state
 * code is 1. Kind 1 turns a ByteReadChannel body into a String when the expected type is String,
 * decoding with the Content-Type charset, and passes it on via proceedWith. The holder, pending
 * and state fields carry data across each suspension point.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

import java.nio.charset.Charset

internal class ResponseBodyReader(
    arity: Int,
    continuation: Continuation<Any?>?,
    private val kind: Byte,
) : CoroutineImpl(arity, continuation), SuspendFunctionWithArg {
    /**
     * Resume label: kind 0 uses 1 after the block, 3 after the closed handler, 5 or 6 after a
     * failure handler, 2, 4 and 7 while draining after normal finishing, and 8 while draining
     * before a rethrow; kind 1 uses 1 while reading text and 2 after proceedWith.
     */
    private var state: Byte = 0
    private var holder: ElementFormatter? = null
    /**
     * For kind 1 this first holds the received body from invoke; for kind 0 it holds the throwable
     * to rethrow after draining in state 8.
     */
    private var pending: Any? = null

    /**
     * Builds a fresh instance with arity 3 and the caller's continuation for every call, copying
     * the scope and, for kind 1, the received value before starting it.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val scope = p1 as ElementFormatter
        return when (kind.toInt()) {
            0 -> {
                val next = ResponseBodyReader(3, p3 as Continuation<Any?>, 0)
                next.holder = scope
                next.invokeSuspend(Unit)
            }
            else -> {
                val next = ResponseBodyReader(3, p3 as Continuation<Any?>, 1)
                next.holder = scope
                next.pending = p2
                next.invokeSuspend(Unit)
            }
        }
    }

    override fun invokeSuspend(result: Any?): Any? {
        val suspended = COROUTINE_SUSPENDED
        val unit = Unit
        when (kind.toInt()) {
            0 -> {
                // Runs the call, then drains the remaining response content; failures while draining are ignored.
                val scope = holder
                when (state.toInt()) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        try {
                            val callScope = (scope!!.context as ContextHolder2).scope()
                            val call = scope.context as ContextHolder2
                            val block = Mp4Muxer(callScope, call, null, 2)
                            holder = scope
                            pending = null
                            state = 1
                            // Returning suspended here leaves state 1, so the resume checks the
                            // block's outcome with the same catch routing.
                            if (ScopeLauncher.run(block, this) === suspended) return suspended
                        } catch (cause: CallClosedException) {
                            return recoverClosed(scope, cause)
                        } catch (cause: Throwable) {
                            return recoverFailure(scope, cause)
                        }
                        // Direct completion goes on to the drain step, which resumes into state 2
                        // if it suspends.
                        return finishNormally(scope, 2)
                    }
                    1 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (cause: CallClosedException) {
                            return recoverClosed(scope, cause)
                        } catch (cause: Throwable) {
                            return recoverFailure(scope, cause)
                        }
                        return finishNormally(scope, 2)
                    }
                    // Drain resumes: a failure from skipping the content is swallowed and the
                    // coroutine completes with Unit.
                    2, 4, 7 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (ignored: Throwable) {
                        }
                        return unit
                    }
                    // Closed-call handler resumed: success drains and ends in state 4, failure
                    // drains and then rethrows.
                    3 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (error: Throwable) {
                            return finishExceptionally(scope, error)
                        }
                        return finishNormally(scope, 4)
                    }
                    // Either failure handler resumed: success drains with label 7, failure drains
                    // and rethrows the handler's error.
                    5, 6 -> {
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (error: Throwable) {
                            return finishExceptionally(scope, error)
                        }
                        return finishNormally(scope, 7)
                    }
                    8 -> {
                        // The stored error is rethrown even if draining succeeded, so the caller
                        // sees the original failure.
                        val cause = pending as Throwable
                        try {
                            ResultUtils.throwOnFailure(result)
                        } catch (ignored: Throwable) {
                        }
                        throw cause
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
            else -> {
                val scope = holder
                val received = pending
                when (state.toInt()) {
                    0 -> {
                        ResultUtils.throwOnFailure(result)
                        // Non-channel bodies and target types other than String leave the body
                        // untouched and finish with Unit.
                        val channel = received as? ByteReadChannel ?: return unit
                        if (TypeInfoUtils.typeInfoOf(scope!!.context as ContextHolder2).type != String::class) return unit
                        val call = scope.context as ContextHolder2
                        val charset: Charset = try {
                            val response = call.response()
                            val header = response.headers().get("Content-Type")
                            // A missing header or a null parse result falls back to
                            // ContentTypeValue.DEFAULT, and a content type without a charset falls
                            // back to DefaultCharsets.FALLBACK.
                            val contentType = if (header != null) (ContentTypeParser.parse(header) ?: ContentTypeValue.DEFAULT) else ContentTypeValue.DEFAULT
                            CharsetsHelper.charsetOf(contentType) ?: DefaultCharsets.FALLBACK
                        } catch (error: HeaderFormatException) {
                            // Malformed header syntax is rethrown as ContentTypeFormatException
                            // quoting the header value.
                            throw ContentTypeFormatException("Illegal Content-Type header format: ${call.response().headers().get("Content-Type")}", error)
                        }
                        // Fields are stored before readText so that a resume in state 1 finds the
                        // scope; the received channel is no longer needed.
                        holder = scope
                        pending = null
                        state = 1
                        val text = ChannelDecoder.readText(channel, charset, this)
                        if (text === suspended) return suspended
                        val body = text as String
                        // Clearing the fields before proceedWith means the state 2 resume only
                        // checks the result.
                        holder = null
                        pending = null
                        state = 2
                        if (scope.proceedWith(body, this) == suspended) return suspended
                        return unit
                    }
                    1 -> {
                        ResultUtils.throwOnFailure(result)
                        val body = result as String
                        holder = null
                        pending = null
                        state = 2
                        if (scope!!.proceedWith(body, this) == suspended) return suspended
                        return unit
                    }
                    2 -> {
                        ResultUtils.throwOnFailure(result)
                        return unit
                    }
                    else -> {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        return null
                    }
                }
            }
        }
    }

    private fun recoverClosed(scope: ElementFormatter?, cause: CallClosedException): Any? {
        try {
            // The call's scope is cancelled before the closed-call handler runs.
            ScopeCanceller.cancel((scope!!.context as ContextHolder2).scope())
            holder = scope
            pending = null
            state = 3
            // The handler gets this coroutine as its continuation, so its completion resumes here
            // in state 3.
            if (ClosedCallHandler(scope, cause, this, 3).invokeSuspend(Unit) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } catch (error: Throwable) {
            return finishExceptionally(scope, error)
        }
        return finishNormally(scope, 4)
    }

    private fun recoverFailure(scope: ElementFormatter?, cause: Throwable): Any? {
        val suspended = COROUTINE_SUSPENDED
        try {
            // A handler stored under CallAttributeKeys.errorHandler takes the failure when
            // present, resuming in state 5; otherwise the call itself is passed to
            // FailureDispatch, resuming in state 6.
            val handler = (scope!!.context as ContextHolder2).attributes.getOrNull(CallAttributeKeys.errorHandler) as FailureHandler?
            if (handler != null) {
                holder = scope
                pending = null
                state = 5
                if (FailureDispatch.handle(handler, cause, this) === suspended) return suspended
            } else {
                val call = scope.context as ContextHolder2
                holder = scope
                pending = null
                state = 6
                if (FailureDispatch.handle(call, cause, this) === suspended) return suspended
            }
        } catch (error: Throwable) {
            return finishExceptionally(scope, error)
        }
        return finishNormally(scope, 7)
    }

    /**
     * Drains the response content only when its inspected state code is 1, skipping up to
     * Long.MAX_VALUE bytes; nextState picks the resume branch that handles the skip. Any error
     * while checking or draining is ignored and the result is Unit.
     */
    private fun finishNormally(scope: ElementFormatter?, nextState: Int): Any? {
        val suspended = COROUTINE_SUSPENDED
        try {
            if (ResponseState.from(ResponseInspector.inspect((scope!!.context as ContextHolder2).response())).code == 1) {
                val channel = (scope.context as ContextHolder2).response().content()
                holder = null
                pending = null
                state = nextState.toByte()
                if (ChannelReader.skip(channel, Long.MAX_VALUE, this) === suspended) return suspended
            }
        } catch (ignored: Throwable) {
        }
        return Unit
    }

    /**
     * Like finishNormally, but stores cause in pending and uses state 8 so the cause is rethrown
     * after a drain that suspends; without suspension it is thrown directly.
     */
    private fun finishExceptionally(scope: ElementFormatter?, cause: Throwable): Any? {
        val suspended = COROUTINE_SUSPENDED
        try {
            if (ResponseState.from(ResponseInspector.inspect((scope!!.context as ContextHolder2).response())).code == 1) {
                val channel = (scope.context as ContextHolder2).response().content()
                holder = null
                pending = cause
                state = 8
                if (ChannelReader.skip(channel, Long.MAX_VALUE, this) === suspended) return suspended
            }
        } catch (ignored: Throwable) {
        }
        throw cause
    }
}
