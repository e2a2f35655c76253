package unnamed;

import android.app.Activity;

/** A loaded interstitial ad (InterstitialAdManager.interstitialAd); show puts it over the activity. */
public interface InterstitialAdWrapper {
    void show(Activity activity);
}
