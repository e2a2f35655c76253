/*
 * A one-argument suspend lambda whose switchingField picks between two bodies: 0 runs the owner's
 * current task, and any other value applies a StoreUpdateLambda to the ValueStore taken from
 * owner.storeLazy. invoke builds a fresh copy through create with the same owner and branch and
 * runs it from the start. The invoke field records that the body has already started, so a resumed
 * call only checks the result it was given.
 */
package unnamed

import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED

class SuspendInvokeCoroutine(
  @JvmField val owner: StorageOwner,
  continuation: Continuation?,
  @JvmField val switchingField: Byte
) : SuspendLambda(1, continuation), SingleArgFunction {
  @JvmField
  var invoke = false

  override fun invoke(o: Any?): Any? {
    val unit = Unit
    val continuation = o as Continuation?
    return when (switchingField.toInt()) {
      0 -> (create(continuation) as SuspendInvokeCoroutine).invokeSuspend(unit)
      else -> (create(continuation) as SuspendInvokeCoroutine).invokeSuspend(unit)
    }
  }

  /**
   * Any nonzero switchingField becomes 1, which still selects the else branch, e.g. 5 becomes 1.
   */
  override fun create(continuation: Continuation?): Continuation {
    return when (switchingField.toInt()) {
      0 -> SuspendInvokeCoroutine(owner, continuation, 0.toByte())
      else -> SuspendInvokeCoroutine(owner, continuation, 1.toByte())
    }
  }

  override fun invokeSuspend(result: Any?): Any? {
    val COROUTINE_SUSPENDED = COROUTINE_SUSPENDED
    var outcome = result
    when (switchingField.toInt()) {
      0 -> {
        val started = invoke
        if (started) {
          if (started) {
            ResultUtils.throwOnFailure(outcome)
          } else {
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            outcome = null
          }
        } else {
          ResultUtils.throwOnFailure(outcome)
          val task = owner.currentTask()
          invoke = true
          // When the task suspends, it later resumes this object, which then takes the started
          // path.
          outcome = task.run(this)
          if (outcome === COROUTINE_SUSPENDED) {
            outcome = COROUTINE_SUSPENDED
          }
        }
        return outcome
      }
      else -> {
        val started = invoke
        if (started) {
          if (started) {
            ResultUtils.throwOnFailure(outcome)
          } else {
            Errors.illegalState("call to 'resume' before 'invoke' with coroutine")
            outcome = null
          }
        } else {
          ResultUtils.throwOnFailure(outcome)
          val store = owner.storeLazy.value as ValueStore
          invoke = true
          outcome = store.update(StoreUpdateLambda(3, null), this)
          if (outcome === COROUTINE_SUSPENDED) {
            outcome = COROUTINE_SUSPENDED
          }
        }
        return outcome
      }
    }
  }
}
