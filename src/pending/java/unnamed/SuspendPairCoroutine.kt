/*
 * Runs one refresh of source as a two-argument suspend lambda. invoke casts its arguments, builds
 * a fresh copy through create and starts that copy's invokeSuspend with Unit. On first entry
 * invokeSuspend rethrows any failure carried in its result, marks itself started and calls refresh
 * with itself as the continuation. A later resume only rethrows a failure from refresh. Both
 * switchingField branches run the same steps.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

/**
 * Both variants refresh source; the receiver scope reaches create but is not stored.
 */
class SuspendPairCoroutine(
  @JvmField val source: RefreshableSource,
  continuation: Continuation?,
  @JvmField val switchingField: Byte
) : SuspendLambda(2, continuation), TwoArgFunction {
  /**
   * False on each new instance; once invokeSuspend sets it, later calls on that instance are
   * treated as resumes.
   */
  @JvmField
  var invoke = false

  override fun invoke(receiver: Any?, completion: Any?): Any? {
    val unit = Unit
    val scope = receiver as CoroutineScope?
    val continuation = completion as Continuation?
    return when (switchingField.toInt()) {
      0 -> (create(continuation, scope) as SuspendPairCoroutine).invokeSuspend(unit)
      else -> (create(continuation, scope) as SuspendPairCoroutine).invokeSuspend(unit)
    }
  }

  /**
   * Any nonzero switchingField becomes 1 in the copy, so 5 yields 1; both values refresh the same
   * source.
   */
  override fun create(continuation: Continuation?, value: Any?): Continuation {
    return when (switchingField.toInt()) {
      0 -> SuspendPairCoroutine(source, continuation, 0.toByte())
      else -> SuspendPairCoroutine(source, continuation, 1.toByte())
    }
  }

  override fun invokeSuspend(result: Any?): Any? {
    // Outcome starts as Unit, so a finished refresh returns Unit, not its own result; only
    // COROUTINE_SUSPENDED replaces it.
    var outcome: Any? = Unit
    val COROUTINE_SUSPENDED = COROUTINE_SUSPENDED
    when (switchingField.toInt()) {
      0 -> {
        val started = invoke
        if (started) {
          // A resume lands here: a failed refresh is thrown, otherwise Unit is returned.
          if (started) {
            ResultUtils.throwOnFailure(result)
          } else {
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            outcome = null
          }
        } else {
          ResultUtils.throwOnFailure(result)
          // Set before refresh so the resume takes the first branch.
          invoke = true
          val flags = RefreshableSource.DEFAULT_FLAGS
          if (source.refresh(this) === COROUTINE_SUSPENDED) {
            outcome = COROUTINE_SUSPENDED
          }
        }
        return outcome
      }
      else -> {
        val started = invoke
        if (started) {
          if (started) {
            ResultUtils.throwOnFailure(result)
          } else {
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            outcome = null
          }
        } else {
          // The steps match the 0 branch exactly, including the started flag set before refresh.
          ResultUtils.throwOnFailure(result)
          invoke = true
          val flags = RefreshableSource.DEFAULT_FLAGS
          if (source.refresh(this) === COROUTINE_SUSPENDED) {
            outcome = COROUTINE_SUSPENDED
          }
        }
        return outcome
      }
    }
  }
}
