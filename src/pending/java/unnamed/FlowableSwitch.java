/*
 * Subscribes an observer to a wrapped source in one of three ways, chosen by the mode byte.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

public final class FlowableSwitch extends AsyncSource {
   public final byte mode;
   public final AsyncSource source;
   public final CoroutineContext scheduler;

   public FlowableSwitch(AsyncSource source, CoroutineContext scheduler, byte mode) {
      super();
      this.mode = mode;
      this.source = source;
      this.scheduler = scheduler;
   }

   @Override
   public final void subscribeActual(ValueObserver observer) {
      switch(this.mode) {
      // Mode 0 wraps the observer in a FirstSubscriber bound to the scheduler context and
      // subscribes it to the source.
      case 0:
         this.source.subscribe(new FirstSubscriber(observer, this.scheduler));
         return;
      case 1:
         {
            SwitchSubscriber subscriber = new SwitchSubscriber(observer, this.source);
            observer.onSubscribe(subscriber);
            TaskHandle handle = this.scheduler.schedule(subscriber);
            HandleSlot slot = (HandleSlot)subscriber.slot;
            Handles.set(slot, handle);
            return;
         }
      // Any other mode value subscribes a SwitchSubscriber built with the scheduler instead of the
      // source.
      default:
         this.source.subscribe(new SwitchSubscriber(observer, this.scheduler));
         return;
      }
   }
}
