/*
 * One-method callback that is handed a zze value as its result.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;

public interface AdResultCallback {
  void onResult(zze error);
}
