/*
 * Removes one key from a shared static collection when called and reports an exception if an entry
 * was still present for that key; always returns null.
 */
package unnamed;

import com.google.android.gms.ads.internal.overlay.AdOverlayInfoParcel;

import java.util.concurrent.Callable;

public final class AdOverlayCleanupCallable implements Callable {
   public final long key;

   public AdOverlayCleanupCallable(long key) {
      this.key = key;
   }

   @Override
   public final Object call() {
      if(AdOverlayInfoParcel.b1.remove(Long.valueOf(this.key)) != null) {
         ServiceConstants.INSTANCE.exceptionReporter.report("AdOverlayObjectsCleanupTask", new Exception("Key was non-null in AdOverlayObjectsCleanupTask"));
      }

      return null;
   }
}
