/*
 * Base wrapper that hands each of its four SeekIndex calls to the delegate. Subclasses may
 * override getDurationUs and seek, while isSeekable and isLive are final and always forwarded.
 */
package unnamed;

public abstract class ForwardingSeekIndex implements SeekIndex {
   public final SeekIndex delegate;

   public ForwardingSeekIndex(SeekIndex delegate) {
      this.delegate = delegate;
   }

   @Override
   public long getDurationUs() {
      return this.delegate.getDurationUs();
   }

   @Override
   public SeekResult seek(long position) {
      return this.delegate.seek(position);
   }

   @Override
   public final boolean isSeekable() {
      return this.delegate.isSeekable();
   }

   @Override
   public final boolean isLive() {
      return this.delegate.isLive();
   }
}
