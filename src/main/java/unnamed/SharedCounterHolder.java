/*
 * Static shared state: a volatile SharedState reference, a lock object and an atomic counter.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class SharedCounterHolder {
   public static volatile SharedState instance;
   public static final Object LOCK = new Object();
   public static final AtomicInteger COUNTER = new AtomicInteger();
}
