/*
 * Binder interface with a single callback that receives a zze result.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface ResultCallback8 extends IInterface {

    void onResult(zze invalidationState);
}
