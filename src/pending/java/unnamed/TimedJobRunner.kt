/*
 * Obtains a JobHandle from source, starts it and then waits on signal with no time limit. The
 * frame's label records where to resume: 1 after obtain, 2 after a successful wait, and 3 after a
 * wait that follows a failure kept in frame.failure. A failure in obtain or start still leads to
 * the wait.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class TimedJobRunner(
  @JvmField val source: JobSource,
  @JvmField val signal: CompletionSignal
) : DefaultAction() {

  override fun run(continuation: Continuation?): Any? {
    // A reused frame has its high label bit cleared; any other continuation gets a new frame that
    // starts at label 0.
    val frame: TimedJobContinuation =
      if (continuation is TimedJobContinuation && (continuation.label and Int.MIN_VALUE) != 0) {
        continuation.label = continuation.label - Int.MIN_VALUE
        continuation
      } else {
        TimedJobContinuation(this, continuation)
      }
    var outcome = frame.result
    val label = frame.label
    val signal = this.signal
    val suspended = COROUTINE_SUSPENDED
    var error: Throwable? = null
    if (label == 0) {
      ResultUtils.throwOnFailure(outcome)
      try {
        val provider: AsyncProvider = source
        frame.label = 1
        outcome = provider.obtain(frame)
        if (outcome === suspended) {
          return suspended
        }
      } catch (e: Throwable) {
        error = e
      }
    } else if (label == 1) {
      try {
        ResultUtils.throwOnFailure(outcome)
      } catch (e: Throwable) {
        error = e
      }
    } else if (label == 2) {
      ResultUtils.throwOnFailure(outcome)
      return Unit
    } else if (label == 3) {
      val failure = frame.failure
      ResultUtils.throwOnFailure(outcome)
      throw failure
    } else {
      Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
      return null
    }
    if (error == null) {
      try {
        (outcome as JobHandle).start()
      } catch (e: Throwable) {
        error = e
      }
    }
    if (error == null) {
      frame.label = 2
      // Long.MAX_VALUE gives an unbounded wait; Unit is returned directly when the wait finishes
      // without suspending.
      if (WaitUtils.awaitSignal(signal, Long.MAX_VALUE, frame) !== suspended) {
        return Unit
      }
      return suspended
    }
    // The signal is awaited before the failure is rethrown.
    frame.failure = error
    frame.label = 3
    if (WaitUtils.awaitSignal(signal, Long.MAX_VALUE, frame) !== suspended) {
      throw error
    }
    return suspended
  }
}
