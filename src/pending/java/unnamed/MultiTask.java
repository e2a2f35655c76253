package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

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
         switch(this.kind) {
         case 0: {
            TimedJobRunner runner = (TimedJobRunner)target;
            runner.delegate.post(new ActionHandler(runner, (byte)24));
            EventDispatcher dispatcher = runner.dispatcher;
            KotlinHelpers.runSuspending(new LoadMappingsCoroutine(dispatcher, null, (byte)15));
            return unit;
         }
         case 1: {
            ((LockHolder2)target).getClass();
            String threadName = Thread.currentThread().getName();
            return StringHelpers.startsWith(threadName, "Firebase Background Thread #", false);
         }
         case 2: {
            ((LockHolder2)target).getClass();
            String threadName = Thread.currentThread().getName();
            return StringHelpers.startsWith(threadName, "Firebase Blocking Thread #", false);
         }
         case 3:
            return ((ValueSupplier)target).compute();
         case 4:
            ((BackPressedDispatcher)target).updateEnabledState();
            return unit;
         case 5:
            ((BackPressedDispatcher)target).updateEnabledState();
            return unit;
         case 6:
            return ((TuyaRelayClient)target).getConversation(2, null).entries.size() < 32;
         case 7: {
            CallableDescriptor source = (LayoutSource)target;
            List parameters = source.getParameters();
            int size = parameters.size();
            int argumentCount = (source.isSuspend() ? 1 : 0) + size;
            int valueCount;
            if (parameters.isEmpty()) {
               valueCount = 0;
            } else {
               Iterator iterator = parameters.iterator();
               valueCount = 0;
               while(iterator.hasNext()) {
                  BaseMediaSource parameter = (BaseMediaSource)iterator.next();
                  if ((parameter.getKind() == ParameterKind.VALUE || parameter.getKind() == ParameterKind.CONTEXT) && ++valueCount < 0) {
                     CollectionHelpers.throwCountOverflow();
                     throw null;
                  }
               }
            }

            // one 32-bit mask slot per started group of 32 value parameters
            valueCount += 31;
            int maskCount = valueCount / 32;
            Object[] arguments = new Object[argumentCount + maskCount + 1];
            Iterator parameterIterator = parameters.iterator();

            while(parameterIterator.hasNext()) {
               BaseMediaSource parameter = (BaseMediaSource)parameterIterator.next();
               if (parameter.isOptional() && !TypeDefaults.isInlineType(parameter.getType())) {
                  arguments[parameter.getIndex()] = TypeDefaults.defaultValueFor(KotlinHelpers.toJavaType(parameter.getType()));
               } else if (parameter.isVararg()) {
                  arguments[parameter.getIndex()] = Equivalence.emptyValueFor(parameter.getType());
               }
            }

            for(int index = 0; index < maskCount; ++index) {
               arguments[argumentCount + index] = 0;
            }

            return arguments;
         }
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
