/*
 * Client-side binder proxy for the interface named in the constructor. Each method writes its
 * arguments to a fresh parcel and sends it with a fixed transaction code: handleIntent 1, cancel
 * 3, registerListener 4, queueRequest 5, startBuffering 6. The codes and the write order must
 * match what the remote side reads, or the call is misread.
 */
package unnamed;

import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

public final class OfflineUtilsProxy extends BinderProxy4 implements OfflineBufferingService {
    public OfflineUtilsProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.offline.IOfflineUtils", (byte) 6);
    }

    @Override
    public final void cancel() {
        // cancel writes no arguments of its own before transacting.
        transact(obtainParcel(), 3);
    }

    @Override
    public final void handleIntent(Intent intent) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeParcelable(obtainParcel, intent);
        transact(obtainParcel, 1);
    }

    @Override
    public final void queueRequest(String[] strArr, int[] iArr, IObjectWrapper iObjectWrapper) {
        Parcel obtainParcel = obtainParcel();
        // Writes the string array, then the int array, then the wrapper's binder, in that order.
        obtainParcel.writeStringArray(strArr);
        obtainParcel.writeIntArray(iArr);
        ParcelUtils.writeBinder(obtainParcel, iObjectWrapper);
        transact(obtainParcel, 5);
    }

    @Override
    public final void registerListener(IObjectWrapper iObjectWrapper) {
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeBinder(obtainParcel, iObjectWrapper);
        transact(obtainParcel, 4);
    }

    @Override
    public final void startBuffering(IObjectWrapper iObjectWrapper, com.google.android.gms.ads.internal.offline.buffering.zza params) {
        // Writes the wrapper's binder first and then the parcelable params.
        Parcel obtainParcel = obtainParcel();
        ParcelUtils.writeBinder(obtainParcel, iObjectWrapper);
        ParcelUtils.writeParcelable(obtainParcel, params);
        transact(obtainParcel, 6);
    }
}
