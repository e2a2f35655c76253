/*
 * Binder interface (it extends IInterface) for an ad adapter service, grouping lifecycle calls,
 * load and show calls for several ad formats, state queries, and getters for mapper, adapter and
 * version information. Most load and show methods take an AdsCallback as first argument, paired
 * with a request object, an ad unit id and often a MediationAdListener; they return void, so
 * results travel back through those objects.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;
import com.google.android.gms.internal.ads.zzbmv;
import com.google.android.gms.internal.ads.zzbyu;

import java.util.ArrayList;
import java.util.List;

public interface AdServiceBinder extends IInterface
{
    void destroy();

    void resume();

    void initialize(zzm request, String adUnitId);

    void loadAdFromRequest(AdsCallback wrapper, zzm request, AdRequestConfig config, String adUnitId);

    void showAd(AdsCallback wrapper);

    void loadBanner(AdsCallback wrapper, zzr adSize, zzm request, String adUnitId, String extra, MediationAdListener listener);

    boolean isLoading();

    void loadAdRequest(AdsCallback wrapper, zzr adSize, zzm request, String adUnitId, String extra, MediationAdListener listener);

    AdapterVersionInfo getAdapterVersion();

    zzbyu getAdMapper();

    void handleBackPressed(AdsCallback wrapper);

    /**
     * configs is a raw List, so its element type is not checked at compile time.
     */
    void initializeWithConfig(AdsCallback wrapper, AdRequestConfig config, List configs);

    void setImmersiveMode(boolean enabled);

    MediationAdapterInfo getMediationAdapter();

    void showInterstitial(AdsCallback wrapper);

    void showVideo(AdsCallback wrapper);

    PlayerService getAppEventListener();

    AdContentMapper getContentMapper();

    boolean isReady();

    void loadInterstitialWithContext(AdsCallback wrapper, zzm request, String adUnitId, MediationAdListener listener);

    zzbyu getVideoInfo();

    void pause();

    /**
     * Takes the widest set of inputs, adding native options and a raw ArrayList of items to the
     * usual callback, request, ids and listener.
     */
    void loadMediation(AdsCallback wrapper, zzm request, String adUnitId, String extra, MediationAdListener listener, zzbmv nativeOptions, ArrayList items);

    void destroyAd();

    AdsCallback getNativeAdMapper();

    void loadNativeAd(AdsCallback wrapper, NativeAdOptions options, ArrayList items);

    MediationInterscrollerAdProxy getVideoController();

    void refresh();

    void loadInterstitialAd(AdsCallback wrapper, zzm request, String adUnitId, MediationAdListener listener);

    void loadRewardedAd(AdsCallback wrapper, zzm request, String adUnitId, MediationAdListener listener);

    void loadAppOpen(AdsCallback wrapper, zzm request, String adUnitId, String extra, MediationAdListener listener);
}
