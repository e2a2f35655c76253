/*
 * Reduces an ad size parcel to a type byte plus height and width.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzr;

public final class AdSizeKind {
   public final byte type;
   public final int height;
   public final int width;

   public AdSizeKind(int type, int height, int width) {
      super();
      this.type = (byte)type;
      this.height = height;
      this.width = width;
   }

   /**
    * Flags are tested in fixed order and the first set one wins: F0 gives type 3, K0 type 2, J0
    * type 0, and only when none is set does it give type 1 with height from H0 and width from Z.
    */
   public static AdSizeKind fromAdSizeParcel(zzr adSize) {
      if(adSize.F0) {
         return new AdSizeKind(3, 0, 0);
      } else if(adSize.K0) {
         return new AdSizeKind(2, 0, 0);
      } else if(adSize.J0) {
         return new AdSizeKind(0, 0, 0);
      } else {
         int height = adSize.H0;
         int width = adSize.Z;
         return new AdSizeKind(1, height, width);
      }
   }

   /**
    * Type 3 is produced only when F0 was set.
    */
   public final boolean isFluid() {
      return this.type == 3;
   }
}
