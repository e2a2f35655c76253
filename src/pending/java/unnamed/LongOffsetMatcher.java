/*
 * Tests whether an offset equals a listened position minus a shared stored base value that starts
 * at zero.
 */
package unnamed;

public final class LongOffsetMatcher {
   public static final LongOffsetMatcher INSTANCE = new LongOffsetMatcher();
   public final CallbackList value = PreferenceWriter.create(0L);

   public final boolean matchesOffset(long offsetMs, long listenedPositionMs) {
      return offsetMs - (listenedPositionMs - ((Number) this.value.current).longValue()) == 0L;
   }
}
