/*
 * Holds a km1 handle with start and end times in milliseconds; neither their order nor their range
 * is checked.
 */
package unnamed;

public final class TimeWindow {
   public final km1 handle;
   public final long startMillis;
   public final long endMillis;

   public TimeWindow(km1 handle, long startMillis, long endMillis) {
      this.handle = handle;
      this.startMillis = startMillis;
      this.endMillis = endMillis;
   }
}
