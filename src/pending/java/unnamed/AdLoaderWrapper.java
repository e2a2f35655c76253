/*
 * Obtains an AdLoaderService from ActionWrapper's loader factory, built from the parent of the
 * given SessionModule, the context, the ad unit id and a new zzr. It registers an
 * InterstitialListener bound to this wrapper and uriAction. Later events go to that loader: a
 * loaded zzm is passed to loadAd, a click attaches a LogValue built with null, and closing
 * destroys the loader.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.ads.internal.client.zzm;
import com.google.android.gms.ads.internal.client.zzr;

public final class AdLoaderWrapper implements AdEventListener3 {
    public final long startTime;
    public final AdLoaderService adLoader;

    public AdLoaderWrapper(long startTime, Context context, UriActionAlt uriAction, SessionModule sessionModule, String adUnitId) {
        this.startTime = startTime;
        SessionModule parentModule = sessionModule.parentModule;
        zzr adSize = new zzr();
        this.adLoader = (AdLoaderService) ((Return2) new ActionWrapper(parentModule, context, adUnitId, adSize).loaderFactory).get();
        this.adLoader.setListener(new InterstitialListener(this, uriAction));
    }

    @Override
    public void onAdLoaded(zzm ad) {
        this.adLoader.loadAd(ad);
    }

    @Override
    public void onAdClicked() {
        LogValue info = new LogValue(null);
        this.adLoader.attach(info);
    }

    @Override
    public void onAdClosed() {
        this.adLoader.destroy();
    }
}
