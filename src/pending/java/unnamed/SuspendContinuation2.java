/*
 * Coroutine continuation that, when resumed, stores the result, marks the label and calls the
 * owner's execute again with itself as the continuation, returning whatever execute returns.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
   public Object result;
   public int label;
   public final NetContext owner;

   public SuspendContinuation2(NetContext owner, ContinuationLink completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // the sign bit marks the label as a resumed call
      this.label |= -2147483648;
      return this.owner.execute(this);
   }
}
