/*
 * A binder proxy for rewarded ad load callbacks. Each method fills a fresh parcel from
 * createParcel and sends it through transact under its own transaction code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Proxy for IRewardedAdLoadCallback interface.
 */
public final class RewardedAdLoadCallbackProxy extends BinderProxy4 implements RewardedAdLoadCallback {

    public RewardedAdLoadCallbackProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.rewarded.client.IRewardedAdLoadCallback", (byte) 6);
    }

    @Override
    public final void onAdLoaded() {
        Parcel parcel = createParcel();
        transact(parcel, 1);
    }

    @Override
    public final void onAdFailedToLoad(zze error) {
        Parcel parcel = createParcel();
        ParcelUtils.writeParcelable(parcel, error);
        // Code 3 carries the error as a parcelable, while onAdFailedToLoadWithCode sends a bare
        // int under code 2.
        transact(parcel, 3);
    }

    @Override
    public final void onAdFailedToLoadWithCode(int errorCode) {
        Parcel parcel = createParcel();
        parcel.writeInt(errorCode);
        transact(parcel, 2);
    }

}
