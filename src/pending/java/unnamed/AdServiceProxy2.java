/*
 * Forwards each callback as a transaction on the remote binder: code 1 for onReady with no extra
 * data, and code 2 for onAdEvent carrying the event written as a parcelable.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public final class AdServiceProxy2 extends BinderProxy4 implements AdServiceInterface {
    @Override
    public final void onAdEvent(zze adEvent) {
        Parcel createParcel = createParcel();
        ParcelUtils.writeParcelable(createParcel, adEvent);
        transact(createParcel, 2);
    }

    @Override
    public final void onReady() {
        transact(createParcel(), 1);
    }

    public AdServiceProxy2(IBinder binder, String descriptor, byte b) {
        super(binder, descriptor, b);
    }
}
