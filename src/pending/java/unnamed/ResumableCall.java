/*
 * Continuation that saves the resumed result and re-enters the owner's call with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumableCall extends ContinuationImpl {
  public final ResumeOwner owner;

  public int stateBits;
  
  public Object pendingResult;

  public ResumableCall(ResumeOwner owner, Continuation completion) {
    super(completion);
    this.owner = owner;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.pendingResult = result;
    // OR with Integer.MIN_VALUE sets bit 31 and keeps the lower bits.
    this.stateBits |= Integer.MIN_VALUE;
    // Passes this continuation, so the owner reads pendingResult and stateBits from it.
    return this.owner.call(this);
  }
}
