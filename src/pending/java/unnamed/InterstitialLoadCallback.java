/*
 * Handles the result of an interstitial ad load for its InterstitialAdManager, updating the
 * manager's loading flag, stored ad, failure count and load time. A failure schedules the
 * manager's reload task on its handler with backoff. A success resets the backoff and attaches a
 * callback to the loaded ad.
 */
package unnamed;

import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

public final class InterstitialLoadCallback extends AbstractLooperHelper {
	public final InterstitialAdManager owner;

	public InterstitialLoadCallback(InterstitialAdManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onAdFailedToLoad(AdLoadError error) {
		String tag = InterstitialAdManager.TAG;
		Log.e(tag, "Interstitial ad loading failed: " + (String) error.message);
		this.owner.loading = false;
		this.owner.interstitialAd = null;
		// Retry delay doubles with each failure, capped at 15 minutes
		long delay = Math.min(60000L << Math.min(this.owner.failureCount++, 4), 15 * 60 * 1000L);
		// failureCount is read before it is incremented, and the shift stops at 4. Counts 0, 1, 2
		// and 3 give 60000, 120000, 240000 and 480000 ms, and 4 or more gives 960000, which is cut
		// to 900000.
		Handler handler = this.owner.handler;
		Runnable reloadRunnable = this.owner.reloadTask;
		// Removing the task first keeps at most one reload of it pending.
		handler.removeCallbacks(reloadRunnable);
		handler.postDelayed(reloadRunnable, delay);
	}

	@Override
	public final void onAdLoaded(Object ad) {
		InterstitialAd interstitialAd = (InterstitialAd) ad;
		Log.i(InterstitialAdManager.TAG, "Interstitial ad loaded");
		this.owner.loading = false;
		// Reset so that the next failure waits one minute again.
		this.owner.failureCount = 0;
		InterstitialAdImpl adImpl = (InterstitialAdImpl) interstitialAd;
		this.owner.interstitialAd = adImpl;
		this.owner.loadTime = System.currentTimeMillis();
		ByteUtils3 callback = new ByteUtils3(this.owner);
		// A RemoteException while attaching the callback is logged and swallowed, and the ad stays
		// stored. When there is no listenerHolder, no callback is attached.
		try {
			AdListenerHolder adListenerHolder = adImpl.listenerHolder;
			if (adListenerHolder != null) {
				adListenerHolder.setCallback(new ListenerWrapper(callback));
			}
		} catch (RemoteException e) {
			AdLog.error("#007 Could not call remote method.", e);
		}
	}
}
