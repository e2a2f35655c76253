/*
 * Holds two flags, noCache and noStore, that may not both be set; the constructor rejects that
 * pair. The static block builds three instances at class load, and none of them sets both flags.
 */
package unnamed;

public class CacheControl {
   public static final FlaggedIntConfig DEFAULT = new FlaggedIntConfig(-1, false, false);
   public final boolean noCache;
   public final boolean noStore;

   static {
      new CacheControl(-1, true, false);
      new CacheControl(76, false, true);
      new CacheControl(64, false, true);
   }

   public CacheControl(int lineLength, boolean noCache, boolean noStore) {
      this.noCache = noCache;
      this.noStore = noStore;
      if (noCache && noStore) {
         Preconditions.fail("Failed requirement.");
         throw null;
      }
   }
}
