/*
 * Binder stub that dispatches incoming transactions: code 1 calls onAdLoaded(), and code 2 reads
 * an error parcelable, requires that no data is left and calls onAdFailedToLoad(). Other codes
 * return false and write no reply.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

public abstract class AdLoadCallbackStub extends BaseHolder implements AdLoadCallback {
    public AdLoadCallbackStub() {
        super("com.google.android.gms.ads.internal.client.IAdLoadCallback");
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            onAdLoaded();
        } else if (code != 2) {
            return false;
        } else {
            zze error = (zze) ParcelUtils.readParcelable(data, zze.CREATOR);
            ParcelUtils.enforceNoDataAvail(data);
            onAdFailedToLoad(error);
        }
        reply.writeNoException();
        return true;
    }
}
