/*
 * Holds a value or a failure next to a latch of count one that waiting threads can block on.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class FutureResult {
   public final CountDownLatch latch;
   public volatile Object value;
   public volatile Throwable failure;

   public FutureResult() {
      this.latch = new CountDownLatch(1);
   }
}
