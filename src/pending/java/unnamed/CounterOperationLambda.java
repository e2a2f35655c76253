/*
 * A suspend lambda with two variants chosen by mode: 0 reads the native counter's value, and any
 * other mode increments it and reads the new value. invoke builds a fresh copy with create and
 * runs it with Unit. Each run resolves the counter API through counter.lazyCounter and returns the
 * int boxed as an Integer.
 */
package unnamed;

import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class CounterOperationLambda extends SuspendLambda implements SuspendFunction2<Object, Object, Object> {
   public final byte mode;
   public final NativeCounter counter;

   public CounterOperationLambda(NativeCounter counter, SuspendContinuation completion, byte mode) {
      super(2, completion);
      this.mode = mode;
      this.counter = counter;
   }

   @Override
   public final Object invoke(Object scope, Object continuation) {
      byte mode = this.mode;
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      ConfigProvider provider = (ConfigProvider) scope;
      SuspendContinuation completion = (SuspendContinuation) continuation;
      switch (mode) {
      case 0:
         // create gives a new instance bound to the completion, so each invocation runs on its own
         // state; both branches do the same.
         return ((CounterOperationLambda) this.create(provider, completion)).invokeSuspend(unit);
      default:
         return ((CounterOperationLambda) this.create(provider, completion)).invokeSuspend(unit);
      }
   }

   @Override
   public final SuspendContinuation create(Object value, SuspendContinuation completion) {
      byte mode = this.mode;
      NativeCounter counter = this.counter;
      switch (mode) {
      case 0:
         return new CounterOperationLambda(counter, completion, (byte) 0);
      default:
         // Any mode other than 0 becomes 1 in the copy, so mode 5, for example, still runs the
         // increment variant.
         return new CounterOperationLambda(counter, completion, (byte) 1);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      byte mode = this.mode;
      NativeCounter counter = this.counter;
      switch (mode) {
      case 0: {
         // A failed resumed result is rethrown here, before the native handle is touched.
         kotlin.ResultKt.throwOnFailure(result);
         CounterApiImpl api = (CounterApiImpl) (CounterApi) counter.lazyCounter.getValue();
         int value = api.bridge.nativeGetCounterValue(api.handle);
         return new Integer(value);
      }
      default: {
         kotlin.ResultKt.throwOnFailure(result);
         CounterApiImpl api = (CounterApiImpl) (CounterApi) counter.lazyCounter.getValue();
         int value = api.bridge.nativeIncrementAndGetCounterValue(api.handle);
         return new Integer(value);
      }
      }
   }
}
