/*
 * Sends calls to a remote ads service over a binder. Each method writes its arguments into a
 * parcel from obtainData, in an order that must match how the remote side reads them, and sends it
 * with a fixed transaction code. The load and setup calls do not read a reply. The query calls
 * read a typed object, a binder or an int from the reply and recycle the parcel once the value is
 * read.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzbmv;
import com.google.android.gms.internal.ads.zzbyu;

public final class AdsServiceProxy extends BinderProxy4 implements AdsService {
    public AdsServiceProxy(IBinder iBinder, String str, byte b) {
        super(iBinder, str, b);
    }

    @Override
    public final zzbyu getVersionInfo() {
        // The reply carries no arguments; after the typed object is read, the reply parcel is
        // recycled so it is not held by the returned value.
        Parcel reply = transactForReply(obtainData(), 2);
        zzbyu com_google_android_gms_internal_ads_zzbyu = (zzbyu) ParcelUtils.readTypedObject(reply, zzbyu.CREATOR);
        reply.recycle();
        return com_google_android_gms_internal_ads_zzbyu;
    }

    @Override
    public final zzbyu getSdkVersionInfo() {
        // Same layout as getVersionInfo, differing only in transaction code 3 instead of 2.
        Parcel reply = transactForReply(obtainData(), 3);
        zzbyu com_google_android_gms_internal_ads_zzbyu = (zzbyu) ParcelUtils.readTypedObject(reply, zzbyu.CREATOR);
        reply.recycle();
        return com_google_android_gms_internal_ads_zzbyu;
    }

    @Override
    public final PlayerService getVideoController() {
        Parcel reply = transactForReply(obtainData(), 5);
        // The strong binder from the reply is wrapped as a player service interface before the
        // parcel is recycled.
        PlayerService controller = PlayerServiceStub.asInterface(reply.readStrongBinder());
        reply.recycle();
        return controller;
    }

    @Override
    public final void initialize(AdsCallback adsCallback, String str, Bundle bundle, Bundle bundle2, zzr com_google_android_gms_ads_internal_client_zzr, InitializationCallback initializationCallback) {
        // Two bundles and a parcelable sit between the string and the second callback; swapping
        // any write would shift what the remote side reads.
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, adsCallback);
        data.writeString(str);
        ParcelUtils.writeParcelable(data, bundle);
        ParcelUtils.writeParcelable(data, bundle2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzr);
        ParcelUtils.writeInterface(data, initializationCallback);
        // Sent without reading a reply, so results can only arrive through the passed callbacks.
        transactNoReply(data, 1);
    }

    @Override
    public final void loadRewardedInterstitial(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, AdsCallback adsCallback, RewardedCallback rewardedCallback, AdapterListener adapterListener) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, adsCallback);
        ParcelUtils.writeInterface(data, rewardedCallback);
        ParcelUtils.writeInterface(data, adapterListener);
        transactNoReply(data, 20);
    }

    @Override
    public final void loadAdManagerRewarded(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, AdsCallback adsCallback, BannerAdCallback bannerAdCallback, AdapterListener adapterListener, zzr com_google_android_gms_ads_internal_client_zzr) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, adsCallback);
        ParcelUtils.writeInterface(data, bannerAdCallback);
        ParcelUtils.writeInterface(data, adapterListener);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzr);
        transactNoReply(data, 21);
    }

    @Override
    public final void loadRewardedAd(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, LogValue logValue, RewardedAdCallback rewardedAdCallback, AdapterListener adapterListener) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, logValue);
        ParcelUtils.writeInterface(data, rewardedAdCallback);
        ParcelUtils.writeInterface(data, adapterListener);
        transactNoReply(data, 18);
    }

    @Override
    public final void loadInterstitialAd(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, AdsCallback adsCallback, ResultCallback8 resultCallback8, AdapterListener adapterListener) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, adsCallback);
        ParcelUtils.writeInterface(data, resultCallback8);
        ParcelUtils.writeInterface(data, adapterListener);
        transactNoReply(data, 23);
    }

    @Override
    public final void loadNativeAdWithOptions(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, AdsCallback adsCallback, NativeAdCallback nativeAdCallback, AdapterListener adapterListener, zzbmv com_google_android_gms_internal_ads_zzbmv) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, adsCallback);
        ParcelUtils.writeInterface(data, nativeAdCallback);
        ParcelUtils.writeInterface(data, adapterListener);
        ParcelUtils.writeParcelable(data, com_google_android_gms_internal_ads_zzbmv);
        transactNoReply(data, 22);
    }

    @Override
    public final void loadBannerAd(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, AdsCallback adsCallback, IAdEventListener iAdEventListener, AdapterListener adapterListener) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, adsCallback);
        ParcelUtils.writeInterface(data, iAdEventListener);
        ParcelUtils.writeInterface(data, adapterListener);
        transactNoReply(data, 14);
    }

    @Override
    public final void loadRewardedVideoAd(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, AdsCallback adsCallback, RewardedCallback rewardedCallback, AdapterListener adapterListener) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, adsCallback);
        ParcelUtils.writeInterface(data, rewardedCallback);
        ParcelUtils.writeInterface(data, adapterListener);
        transactNoReply(data, 16);
    }

    @Override
    public final void loadAdManagerBanner(String str, String str2, zzm com_google_android_gms_ads_internal_client_zzm, AdsCallback adsCallback, BannerAdCallback bannerAdCallback, AdapterListener adapterListener, zzr com_google_android_gms_ads_internal_client_zzr) {
        Parcel data = obtainData();
        data.writeString(str);
        data.writeString(str2);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzm);
        ParcelUtils.writeInterface(data, adsCallback);
        ParcelUtils.writeInterface(data, bannerAdCallback);
        ParcelUtils.writeInterface(data, adapterListener);
        ParcelUtils.writeParcelable(data, com_google_android_gms_ads_internal_client_zzr);
        transactNoReply(data, 13);
    }

    @Override
    public final void setAppId(String str) {
        Parcel data = obtainData();
        data.writeString(str);
        transactNoReply(data, 19);
    }

    @Override
    public final boolean isAdapterReady(LogValue logValue) {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, logValue);
        Parcel reply = transactForReply(data, 15);
        // Any nonzero int reads as true: 1 gives true, 0 gives false.
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }

    @Override
    public final boolean isRewardedReady(AdsCallback adsCallback) {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, adsCallback);
        Parcel reply = transactForReply(data, 24);
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }

    @Override
    public final boolean isAdsReady(LogValue logValue) {
        Parcel data = obtainData();
        ParcelUtils.writeInterface(data, logValue);
        Parcel reply = transactForReply(data, 17);
        boolean z = reply.readInt() != 0;
        reply.recycle();
        return z;
    }
}
