/*
 * One coroutine class serving three two-argument suspend lambdas, chosen by kind through the
 * constructor used: kind 0 runs a ScopedExecutor with a GuardedSuspendLambda, kind 1 runs a
 * RetryingFetchCoroutine in a scope, and kind 2 updates a camera capture controller and awaits the
 * result. invoke calls create to get a fresh copy and starts it, and the started flag separates
 * the first run from the resume after the inner work finishes.
 */
package unnamed

import kotlin.coroutines.Continuation

import java.util.LinkedHashSet

class ScopedInvokeLambda : CoroutineImpl, Callback3 {
    /**
     * These fields hold each constructor's inputs under shared names: subject is the executor,
     * writer or capture holder, flag is the boolean option, and extra is the context, callback or
     * set.
     */
    private val kind: Byte
    private val subject: Any?
    private val flag: Boolean
    private val extra: Any?
    var started: Boolean = false

    constructor(
        continuation: Continuation<Any?>?,
        runner: ScopedExecutor,
        context: ContextHolder,
        enabled: Boolean,
    ) : super(2, continuation) {
        kind = 0
        subject = runner
        flag = enabled
        extra = context
    }

    constructor(
        writer: DataWriter,
        options: WriterOptions?,
        enabled: Boolean,
        callback: Callback3,
        continuation: Continuation<Any?>?,
    ) : super(2, continuation) {
        kind = 1
        subject = writer
        flag = enabled
        extra = callback
    }

    constructor(
        captureHolder: CameraCaptureHolder,
        continuation: Continuation<Any?>?,
        enabled: Boolean,
        set: LinkedHashSet<*>,
    ) : super(2, continuation) {
        kind = 2
        subject = captureHolder
        flag = enabled
        extra = set
    }

    /**
     * create ignores p1, so each call copies only the captured fields.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p2 as Continuation<Any?>, p1) as ScopedInvokeLambda).invokeSuspend(Unit)

    override fun invokeSuspend(result: Any?): Any? {
        val value = result
        val source = extra
        val closeCause = flag
        val owner = subject

        return when (kind.toInt()) {
            0 -> {
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(value)
                        value
                    } else {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                } else {
                    ResultUtils.throwOnFailure(value)
                    val action = owner as ScopedExecutor
                    // The boolean option goes both to the handler and to execute.
                    val handler = GuardedSuspendLambda(null, action, source as ContextHolder, closeCause)
                    started = true
                    action.execute(closeCause, handler, this)
                }
            }

            1 -> {
                val attempt = owner as DataWriter
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(value)
                        value
                    } else {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                } else {
                    ResultUtils.throwOnFailure(value)
                    // The inner coroutine gets the boolean, the writer and the callback, and
                    // runScoped runs it with this as its continuation.
                    val inner = RetryingFetchCoroutine(closeCause, attempt, source as Callback3, null)
                    started = true
                    CoroutineUtilsKt.runScoped(this, inner)
                }
            }

            else -> {
                if (started) {
                    if (started) {
                        ResultUtils.throwOnFailure(value)
                        value
                    } else {
                        ErrorUtils.illegalState("call to 'resume' before 'invoke' with coroutine")
                        null
                    }
                } else {
                    ResultUtils.throwOnFailure(value)
                    // The update result is awaited through QueueBase with this as continuation, so
                    // its value becomes the lambda's result on resume.
                    val deferred = (owner as CameraCaptureHolder).captureController().update(source as LinkedHashSet<*>, closeCause)
                    started = true
                    (deferred as QueueBase).await(this)
                }
            }
        }
    }

    /**
     * Rebuilds an instance of the same kind from the captured fields, with started false, for each
     * invocation.
     */
    override fun create(continuation: Continuation<Any?>, value: Any?): Continuation<Any?> =
        when (kind.toInt()) {
            0 -> ScopedInvokeLambda(continuation, subject as ScopedExecutor, extra as ContextHolder, flag)
            1 -> ScopedInvokeLambda(subject as DataWriter, null, flag, extra as Callback3, continuation)
            else -> ScopedInvokeLambda(subject as CameraCaptureHolder, continuation, flag, extra as LinkedHashSet<*>)
        }
}
