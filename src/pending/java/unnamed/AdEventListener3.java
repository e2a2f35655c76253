/*
 * Callbacks for ad click, close and load events, with load passing a zzm parcel.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzm;

public interface AdEventListener3 {
    void onAdClicked();

    void onAdClosed();

    void onAdLoaded(zzm parcel);
}
