/*
 * Android IInterface callback for five ad events; only a failed load carries an error object.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface AdEventListener2 extends IInterface {
    void onAdClicked();

    void onAdClosed();

    void onAdFailedToLoad(zze adError);

    void onAdLoaded();

    void onAdOpened();
}
