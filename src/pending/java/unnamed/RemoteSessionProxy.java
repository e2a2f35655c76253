/*
 * Client side of a binder interface for sessions: each method writes its arguments into a parcel
 * in a fixed order and sends it with its own transaction code. The codes are 1 for prewarm, 2 for
 * endSession and 3 for open.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import java.util.List;

public final class RemoteSessionProxy extends BinderProxy4 implements SessionService {

    @Override
    public final void endSession(AdsCallback callback, String str) {
        // The receiving side must read the callback binder and then the string, in this same
        // order.
        Parcel obtain = obtainParcel();
        ParcelUtils.writeBinder(obtain, callback);
        obtain.writeString(str);
        transact(obtain, 2);
    }

    @Override
    public final void open(AdsCallback callback, String str, String str2, Bundle bundle, boolean z, SessionListener sessionListener) {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeBinder(obtain, callback);
        obtain.writeString(str);
        obtain.writeString(str2);
        ParcelUtils.writeBundle(obtain, bundle);
        // The flag travels as an int: 1 for true and 0 for false.
        obtain.writeInt(z ? 1 : 0);
        ParcelUtils.writeBinder(obtain, sessionListener);
        transact(obtain, 3);
    }

    @Override
    public final void prewarm(AdsCallback callback, List list, BundleCallback bundleCallback) {
        Parcel obtain = obtainParcel();
        ParcelUtils.writeBinder(obtain, callback);
        obtain.writeTypedList(list);
        ParcelUtils.writeBinder(obtain, bundleCallback);
        transact(obtain, 1);
    }

    public RemoteSessionProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }
}
