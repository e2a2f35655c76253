/*
 * Continuation for CoroutineSingletons3.readFully, holding the buffer, offset, length and index
 * across suspensions. invokeSuspend records the result, flags the label and calls readFully again
 * with this frame.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendingContinuation4 extends ContinuationImpl {
   public Object result;
   public int label;
   public Channel4 context;
   public byte[] buffer;
   public int offset;
   public int length;
   public int index;

   public SuspendingContinuation4(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return CoroutineSingletons3.readFully(null, null, 0, 0, this);
   }
}
