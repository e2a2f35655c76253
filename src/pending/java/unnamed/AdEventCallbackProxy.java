/*
 * Sends ad lifecycle callbacks across a binder. Each method takes a Parcel from obtainData, writes
 * the callback's binder first, then any extra argument, and sends it with its own transaction code
 * through sendTransaction. The codes are 1 for start, 3 for request, 4 for loaded, 5 for opened, 6
 * for failed, 7 for data, 8 for closed, 9 for error, 11 for impression and 13 for swipe. The
 * receiver must read the fields in this same order for each code.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzcdf;

public final class AdEventCallbackProxy extends CacheServiceHandle implements AdEventCallback {
    @Override
	public final void onAdFailed(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 6);
	}

    @Override
	public final void onAdOpened(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 5);
	}

    /**
     * The parcelable data follows the binder, so the receiver reads them in that order.
     */
    @Override
    public final void onAdData(AdsCallback callback, zzcdf data) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        ParcelUtil.writeParcelable(parcel, data);
        sendTransaction(parcel, 7);
    }

    @Override
	public final void onAdImpression(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 11);
	}

    @Override
	public final void onAdClosed(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 8);
	}

    @Override
	public final void onAdRequest(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 3);
	}

    /**
     * The int argument is written after the binder.
     */
    @Override
	public final void onAdError(AdsCallback callback, int i) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        parcel.writeInt(i);
        sendTransaction(parcel, 9);
	}

    @Override
	public final void onAdStart(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 1);
	}

    @Override
	public final void onAdSwipe(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 13);
	}

    @Override
	public final void onAdLoaded(AdsCallback callback) {
        Parcel parcel = obtainData();
        ParcelUtil.writeBinder(parcel, callback);
        sendTransaction(parcel, 4);
	}

    public AdEventCallbackProxy(IBinder binder, String descriptor, byte flag) {
        super(binder, descriptor, flag);
    }
}
