/*
 * Client-side binder proxy for the named bundle receiver interface: receiveBundle writes the
 * bundle into a fresh parcel and sends it one-way as transaction code 1, so the call does not wait
 * for a reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class BundleReceiverProxy extends BinderProxyBase implements UploadCallback {
    public BundleReceiverProxy(IBinder remote) {
        super(remote, "com.google.android.gms.measurement.api.internal.IBundleReceiver", (byte) 7);
    }

    @Override
    public final void receiveBundle(Bundle bundle) {
        Parcel data = newParcel();
        ParcelWrites.write(data, bundle);
        transactOneway(data, 1);
    }

}
