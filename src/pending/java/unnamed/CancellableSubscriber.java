/*
 * Subscribes to an upstream flow and turns its first item or its completion into a
 * CancellationException sent downstream; errors pass through unchanged. The AtomicReference itself
 * holds the upstream subscription, which SubscriptionGuard sets once and cancels.
 */
package unnamed;

import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicReference;

public final class CancellableSubscriber extends AtomicReference implements FlowSubscriber {
   public final ObserverSlot downstream;

   public CancellableSubscriber(ObserverSlot downstream) {
      this.downstream = downstream;
   }

   @Override
   public final void onSubscribe(UpstreamSubscription subscription) {
      // Requests an unbounded amount, since any item that arrives ends the subscription.
      if (SubscriptionGuard.setOnce(this, subscription)) {
         subscription.request(Long.MAX_VALUE);
      }
   }

   @Override
   public final void onComplete() {
      Object current = this.get();
      SubscriptionGuard cancelled = SubscriptionGuard.CANCELLED;
      // If onNext has already cancelled, completion sends nothing more downstream.
      if (current != cancelled) {
         this.lazySet(cancelled);
         CancellationException error = new CancellationException();
         this.downstream.propagateError(error);
      }
   }

   @Override
   public final void onError(Throwable error) {
      this.downstream.propagateError(error);
   }

   @Override
   public final void onNext(Object item) {
      if (SubscriptionGuard.cancel(this)) {
         CancellationException error = new CancellationException();
         this.downstream.propagateError(error);
      }
   }
}
