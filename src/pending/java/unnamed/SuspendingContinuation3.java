/*
 * Continuation used by SuspendOperations.await; its fields keep that function's local state across
 * suspensions. invokeSuspend stores the result, sets the sign bit of resultLabel and calls await
 * again with this continuation.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.CoroutineScope;

public final class SuspendingContinuation3 extends ContinuationImpl {
   public CoroutineScope scope;
   public PendingJob job;
   public long startTime;
   public boolean resumed;
   public boolean cancelled;
   public boolean failed;
   public int state;
   public Object result;
   public int resultLabel;

   public SuspendingContinuation3(SuspendContinuation completion) {
      super(completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // The sign bit lets await tell a resumption apart from a first call.
      this.resultLabel |= Integer.MIN_VALUE;
      return SuspendOperations.await(null, this);
   }
}
