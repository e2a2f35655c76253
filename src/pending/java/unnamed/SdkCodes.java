/*
 * Picks, once when the class loads, a set of allowed integer codes by API level: a short set below
 * API 32 and a larger one from 32 up.
 */
package unnamed;

import android.os.Build;

public abstract class SdkCodes {
   public static final ImmutableSet2 allowedCodes;

   static {
      ImmutableSet2 codes;
      if(Build.VERSION.SDK_INT < 32) {
         codes = ImmutableSet2.of(4, Integer.valueOf(12), Integer.valueOf(252), Integer.valueOf(6396), Integer.valueOf(4));
      } else {
         codes = ImmutableSet2.copyOf(12, 252, 6396, 4, Integer.valueOf(3145980), Integer.valueOf(82172), new Integer[]{737532, 9126140, 33904892, 202070268, 744444, 67108860, 743676, 3152124, 88316, 81980, 205215996, 3890172});
      }

      allowedCodes = codes;
   }
}
