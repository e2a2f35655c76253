/*
 * Continuation for a SuspendBody: on resume it stores the result, sets label's sign bit, and
 * re-enters owner.invoke with itself so the body can continue.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableContinuation3 extends ContinuationImpl {
  public Object result;
  public int label;
  public final SuspendBody owner;

  public ResumableContinuation3(SuspendBody owner, ContinuationTarget completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    this.label |= Integer.MIN_VALUE;
    return this.owner.invoke(null, this);
  }
}
