/*
 * Continuation object for DataWriter.write. q stores the value it is resumed with and sets the
 * sign bit of stateFlags. It then calls write again with this same object.
 */
package unnamed;

public final class SuspendableContinuation extends qh1 {

   public final DataWriter owner;
   public PendingState pending;
   public Object resultValue;
   public int stateFlags;

   public SuspendableContinuation(DataWriter owner, qh1 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object q(Object result) {
      this.resultValue = result;
      // Sets bit 31 and keeps the other bits before re-entering write; e.g. flags 1 become
      // 0x80000001.
      this.stateFlags |= Integer.MIN_VALUE;
      return this.owner.write(this);
   }
}
