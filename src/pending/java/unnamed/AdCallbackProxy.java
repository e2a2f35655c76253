/*
 * Client-side binder proxy that sends each AdCallback call as a transaction with a fixed code. The
 * codes are start 1, stop 2, setRemoteInfo 3, setErrorCode 4, setAdInfo 5, pause 6 and destroy 7.
 * Each method takes a parcel from the base class, writes its argument if any, and sends it. The
 * codes and argument order must match what the receiving side reads.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdCallbackProxy extends BinderProxy4 implements AdCallback {
    @Override
    public final void setAdInfo(zze adInfo) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeParcelable(parcel, adInfo);
        sendTransaction(parcel, 5);
    }

    @Override
    public final void setErrorCode(int n) {
        Parcel parcel = obtainParcel();
        parcel.writeInt(n);
        sendTransaction(parcel, 4);
    }

    @Override
    public final void start() {
        sendTransaction(obtainParcel(), 1);
    }

    @Override
    public final void stop() {
        sendTransaction(obtainParcel(), 2);
    }

    @Override
    public final void setRemoteInfo(RemoteInfo remoteInfo) {
        Parcel parcel = obtainParcel();
        ParcelHelper.writeInterface(parcel, remoteInfo);
        sendTransaction(parcel, 3);
    }

    @Override
    public final void pause() {
        sendTransaction(obtainParcel(), 6);
    }

    @Override
    public final void destroy() {
        sendTransaction(obtainParcel(), 7);
    }

    public AdCallbackProxy(IBinder binder, String descriptor, byte flag) {
        super(binder, descriptor, flag);
    }
}
