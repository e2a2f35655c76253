/*
 * Ad loader that never loads: loadAd forwards to loadAds with a count of 1, which logs an error
 * about missing or outdated Google Play services and posts an AdTask to the main-thread handler.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzm;

public final class FallbackAdAdapter extends AdLoaderStub
{
    public final AdDelegate delegate;

    public FallbackAdAdapter(AdDelegate delegate)
    {
        this.delegate = delegate;
    }

    @Override
    public final void loadAd(zzm request)
    {
        this.loadAds(request, 1);
    }

    @Override
    public final boolean isLoading()
    {
        // Always false, since no load is ever in progress.
        return false;
    }

    @Override
    public final void loadAds(zzm request, int count)
    {
        AdLog.error("This app is using a lightweight version of the Google Mobile Ads SDK that requires the latest Google Play " + "services to be installed, but Google Play services is either missing or out of date.");
        MainThread.HANDLER.post(new AdTask(this, (byte) 22));
    }

    @Override
    public final String getResponseInfo()
    {
        return null;
    }

    @Override
    public final String getAdapterName()
    {
        return null;
    }
}
