/*
 * Loads the TUTKGlobalAPIs native library during class initialization and exposes its license-key
 * call; a load failure is only logged.
 */
package com.tutk.IOTC;

import android.util.Log;

public abstract class TUTKGlobalAPIs {
   public static native int TUTK_SDK_Set_License_Key(String key);

   static {
      try {
         System.loadLibrary("TUTKGlobalAPIs");
      } catch (UnsatisfiedLinkError e) {
         Log.e("LoadLibrary", e.getMessage());
      }

   }
}
