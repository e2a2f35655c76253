/*
 * Binder interface reporting initialization and receiving ad events with metadata.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzt;

public interface AdServiceInterface extends IInterface {
   boolean isInitialized();

   void onAdEvent(zzt metadata);
}
