/*
 * Joins the BinderProxy4 base to AdsCallback, passing all constructor arguments straight to the
 * base.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy extends BinderProxy4 implements AdsCallback {

    public BinderProxy(IBinder iAds, String str, byte b) {
        super(iAds, str, b);
    }
}
