/*
 * Keeps one interstitial ad for the live view screen, loading it through a shared reload task and
 * deciding when it may be shown. attach stores the activity and, if no ad is held or loading, runs
 * the reload task or queues it until the ad SDK is initialized. isActive drops and reloads an ad
 * older than 55 minutes and otherwise allows showing only 5 minutes after the last show. detach
 * shows the held ad on the stored activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dalralix.dvr.activity.LiveViewActivity;

public final class InterstitialAdManager implements LiveViewController {
    public InterstitialAdWrapper interstitialAd;
    public LiveViewActivity activity;

    public boolean loading;
    public int failureCount;
    public long lastShownTime;
    public long loadTime;

    public final Handler handler;
    public final AdReloadTask reloadTask = new AdReloadTask(this, (byte) 0);

    public InterstitialAdManager() {
        // Starting 270000 ms in the past means the 300000 ms gap in isActive is met 30 seconds
        // after construction.
        this.lastShownTime = System.currentTimeMillis() - 270000;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public static final String TAG;

    static {
        boolean debug = DebugConfig.enabled;
        TAG = PlatformUtils.isBetaBuild ? "" : "";
    }

    @Override
    public final void attach(LiveViewActivity activity) {
        this.activity = activity;

        // Loading starts only when the SDK has started; if it is not yet initialized, the task
        // waits in the pending list, and if the SDK has not started nothing happens.
        if (this.interstitialAd == null && !this.loading) {
            boolean sdkStarted = AdSdkState.started;
            if (AdSdkState.started) {
                boolean initialized = AdSdkState.initialized;
                AdReloadTask task = this.reloadTask;
                if (!initialized) {
                    AdSdkState.pendingTasks.add(task);
                } else {
                    task.run();
                }
            }
        }
    }

    @Override
    public final boolean isActive() {
        InterstitialAdWrapper ad = this.interstitialAd;
        if (ad != null) {
            long loadAge = System.currentTimeMillis() - this.loadTime;
            // 3300000 ms is 55 minutes.
            if (loadAge > 3300000) {
                Log.i(TAG, "Interstitial ad expired, reloading");
                this.interstitialAd = null;
                Handler handler = this.handler;
                AdReloadTask task = this.reloadTask;
                // Removing any pending copy first keeps at most one reload task queued on the
                // handler.
                handler.removeCallbacks(task);
                handler.postDelayed(task, 0L);
                return false;
            }
            long sinceShown = System.currentTimeMillis() - this.lastShownTime;
            // 300000 ms is 5 minutes since lastShownTime.
            return sinceShown > 300000L;
        }
        return false;
    }

    @Override
    public final void detach() {
        LiveViewActivity activity = this.activity;
        if (activity != null) {
            InterstitialAdWrapper ad = this.interstitialAd;
            if (ad != null) {
                ad.show(activity);
            }
        }
    }
}
