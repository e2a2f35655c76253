/*
 * Binder interface that pairs an ad request call with a getter for native ad content.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {
  void onRequest(AdsCallback adsCallback, AdRequestMeta adRequestMeta);

  NativeAdContent getResult();
}
