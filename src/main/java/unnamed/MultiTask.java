/*
 * A Kotlin function reference that takes no arguments and branches on a kind byte when invoked.
 * Only kind 6 has a body here, and any other kind throws IllegalArgumentException. Every failure,
 * checked or not, leaves invoke unchecked through sneakyThrow.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReference;

import java.util.Iterator;
import java.util.List;

public final class MultiTask extends FunctionReference implements Function0 {
   public final byte kind;

   public MultiTask(int arity, Object receiver, Class owner, String name, String signature, int flags, byte kind) {
      super(arity, receiver, owner, name, signature, flags);
      this.kind = kind;
   }

   @Override
   public final Object invoke() {
      try {
         Unit unit = Unit.INSTANCE;
         Object target = this.receiver;
         switch (this.kind) {
         case 6:
            // Kind 6 reports whether conversation 2 of the receiver has fewer than 32 sent
            // segments, boxed as a Boolean; a receiver that is not a TuyaRelayClient fails the
            // cast.
            return ((TuyaRelayClient)target).getConversation(2, null).sentSegments.size() < 32;
         default:
            // The other kinds (the channel shutdown among them) have no caller here; their bodies
            // are in MultiTask.2.java.
            throw new IllegalArgumentException("MultiTask kind " + this.kind);
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased, so the original throwable propagates unchanged, and the return
      // type only lets callers write throw.
      throw (T) thrown;
   }
}
