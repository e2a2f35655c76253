/*
 * A binder proxy for the mobile ads setting-manager creator interface; it passes that interface
 * descriptor and kind byte 6 to BinderProxy4.
 */
package unnamed;

import android.os.IBinder;

public final class MobileAdsSettingManagerProxy extends BinderProxy4 {

    public MobileAdsSettingManagerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.IMobileAdsSettingManagerCreator", (byte) 6);
    }
}
