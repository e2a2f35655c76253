/*
 * An IInterface with nine ad event callbacks; only onAdLoaded carries details and onAdFailed an
 * int code.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zze;

public interface RemoteAdListener extends IInterface {
    void onAdLoaded(zze details);

    void onAdOpened();

    void onAdClosed();

    void onAdClicked();

    void onAdImpression();

    void onAdStarted();

    void onAdCompleted();

    void onAdRefreshed();

    void onAdFailed(int code);
}
