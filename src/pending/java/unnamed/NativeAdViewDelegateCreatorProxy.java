/*
 * Wraps an IBinder together with the native ad view delegate creator interface descriptor and
 * hands both to CacheServiceHandle.
 */
package unnamed;

import android.os.IBinder;

public final class NativeAdViewDelegateCreatorProxy extends CacheServiceHandle implements Marker {
    public NativeAdViewDelegateCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewDelegateCreator", (byte) 6);
    }
}
