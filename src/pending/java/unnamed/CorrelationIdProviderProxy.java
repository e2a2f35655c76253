/*
 * Wraps a remote binder in a client proxy, passing a fixed interface descriptor and code to the
 * shared base.
 */
package unnamed;

import android.os.IBinder;

public final class CorrelationIdProviderProxy extends BinderProxy4 {
    public CorrelationIdProviderProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.client.ICorrelationIdProvider", (byte) 6);
    }
}
