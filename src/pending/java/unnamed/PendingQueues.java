/*
 * Provides one static ConcurrentLinkedQueue that can be shared across threads.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class PendingQueues {
   public static final ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();
}
