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
            return ((TuyaRelayClient)target).getConversation(2, null).entries.size() < 32;
         default: {
            Channel2 channel = (Channel2)target;
            TaskScope scope = channel.coroutineScope;
            if (scope == null) {
               Intrinsics.throwUninitializedPropertyAccessException("coroutineScope");
               throw null;
            }
            ByteEnumBase.cancel(scope);
            channel.shutdown();
            MultiRoleHolder connectionManager = channel.connectionManager;
            if (connectionManager == null) {
               Intrinsics.throwUninitializedPropertyAccessException("connectionManager");
               throw null;
            }
            ((ConnectionResource)connectionManager.quaternary).close();
            return unit;
         }
         }
      } catch (Throwable throwable) {
         throw sneakyThrow(throwable);
      }
   }

   // Rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
