/*
 * Binder proxy for the interface descriptor handed to the base class. Each callback writes its
 * arguments into a fresh parcel and sends one transaction with a fixed code: 1 for a descriptor
 * alone, 2 for a result, and 3 for a descriptor plus its info.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.ads.internal.util.zzba;
import com.google.android.gms.internal.ads.zzcch;

public final class NonagonResponseProxy extends BinderProxy4 implements ParcelFileDescriptorCallback {

    public NonagonResponseProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.request.INonagonStreamingResponseListener",(byte)6);
    }

    @Override // unnamed.ParcelFileDescriptorCallback
    public final void onSetup(ParcelFileDescriptor parcelFileDescriptor, zzcch info) {
        Parcel parcel = obtainParcel();
        // The descriptor is written before the info; the receiving side must read them in that
        // order.
        ParcelUtils.writeParcelable(parcel, parcelFileDescriptor);
        ParcelUtils.writeParcelable(parcel, info);
        transact(parcel, 3);
    }

    @Override // unnamed.ParcelFileDescriptorCallback
    public final void onDescriptor(ParcelFileDescriptor parcelFileDescriptor) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, parcelFileDescriptor);
        transact(parcel, 1);
    }

    @Override // unnamed.ParcelFileDescriptorCallback
    public final void onResult(zzba result) {
        Parcel parcel = obtainParcel();
        ParcelUtils.writeParcelable(parcel, result);
        transact(parcel, 2);
    }
}
