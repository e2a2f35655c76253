/*
 * Client-side Binder proxy for the IOnPaidEventListener interface. isInitialized sends transaction
 * code 2 and reads the reply int as a boolean, where nonzero means true. onAdEvent writes the zzt
 * parcelable and sends code 1 without reading a reply.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzt;

public final class PaidEventListenerProxy extends BinderProxy4 implements AdServiceInterface {
    public PaidEventListenerProxy(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.client.IOnPaidEventListener", (byte) 6);
    }

    @Override
    public final boolean isInitialized() {
        Parcel parcel = super.transactForReply(this.obtainParcel(), 2);
        ClassLoader classLoader = ParcelUtils.classLoader;
        boolean result = parcel.readInt() != 0;
        // The reply parcel is recycled only after its value has been read.
        parcel.recycle();
        return result;
    }

    @Override
    public final void onAdEvent(zzt appMetadata) {
        Parcel parcel = super.obtainParcel();
        ParcelUtils.writeParcelable(parcel, appMetadata);
        super.transactVoid(parcel, 1);
    }
}
