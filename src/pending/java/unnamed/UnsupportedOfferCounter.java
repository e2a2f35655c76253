/*
 * AtomicInteger that implements OfferableQueue but rejects every offer with
 * UnsupportedOperationException.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class UnsupportedOfferCounter extends AtomicInteger implements OfferableQueue {
   @Override
   public final boolean offer(Object value) {
      throw new UnsupportedOperationException("Should not be called!");
   }
}
