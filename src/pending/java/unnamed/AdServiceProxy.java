/*
 * Binder proxy that turns each call into a parcel from obtainParcel and sends it with a fixed
 * transaction code: 1 for sendCallback, 2 for setStatus and 3 for sendMetadata. The constructor
 * hands the remote binder, descriptor and marker to the base class unchanged.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdServiceProxy extends BinderProxy4 implements RemoteAdService {
    @Override
    public final void sendMetadata(zze messageProvider) {
        Parcel data = obtainParcel();
        ParcelUtils.writeParcelable(data, messageProvider);
        sendTransaction(data, 3);
    }

    @Override
    public final void sendCallback(RemoteAdCallback callback) {
        Parcel data = obtainParcel();
        ParcelUtils.writeInterface(data, callback);
        sendTransaction(data, 1);
    }

    @Override
    public final void setStatus(int status) {
        Parcel data = obtainParcel();
        data.writeInt(status);
        sendTransaction(data, 2);
    }

    public AdServiceProxy(IBinder remote, String descriptor, byte marker) {
        super(remote, descriptor, marker);
    }
}
