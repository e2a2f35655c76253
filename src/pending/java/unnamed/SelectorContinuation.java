/*
 * Holds the suspended state of owner.invokeSelect. When resumed, invokeSuspend stores the value in
 * result, sets the top bit of bitField0 and calls invokeSelect again with this object, so that it
 * can continue from where it suspended.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.io.IOException;

public final class SelectorContinuation extends ContinuationImpl {
   public final SelectorOwner owner;
   public java.nio.channels.Selector selector;
   public Object result;
   public int bitField0;

   public SelectorContinuation(SelectorOwner selector, Continuation completion) {
      super(completion);
      this.owner = selector;
   }

   @Override
   public final Object invokeSuspend(Object value) throws IOException {
      result = value;
      bitField0 |= Integer.MIN_VALUE;
      return owner.invokeSelect(null, this);
   }
}
