/*
 * Declares a binder interface with one callback that receives an ad event object.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface IAdEventListener extends IInterface {
    void onAdEvent(zze event);
}
