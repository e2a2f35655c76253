/*
 * Supplies request signals for an ad request as an already-completed future. getFormat puts the
 * sequence number into the shared request params, and adds elapsed-time and foreground values when
 * the TIMING_SIGNALS flag is on. It then records the request time in the loader's tracker and
 * wraps the bundle provider's contents, the identifiers and the version info in a RequestSignals.
 * Version info is read once from a global at construction.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.ads.internal.client.zzm;

public final class AdSignalProvider implements SignalSource {
    public final PlaybackTimingListener adLoader;
    public final String adUnitId;
    public final ConcurrentCacheHolder callbackHandler;
    public final Context context;
    public final ComponentParams requestInfo;
    public final String sequenceNumber;
    public final RequestListener2 signalParams;
    public final long startTimeMillis;
    public final BundleProvider bundleProvider;
    public final VersionInfo versionInfo;

    public AdSignalProvider(Context context, String str, String str2, PlaybackTimingListener playbackTimingListener, BundleProvider bundleProvider, ComponentParams componentParams, RequestListener2 requestListener2, ConcurrentCacheHolder callbackHandler, long j) {
        this.context = context;
        this.sequenceNumber = str;
        this.adUnitId = str2;
        this.adLoader = playbackTimingListener;
        this.bundleProvider = bundleProvider;
        this.requestInfo = componentParams;
        // Read once from the shared ServiceConstants instance, so every getFormat call reuses the
        // same VersionInfo.
        this.versionInfo = ServiceConstants.instance.executorHolder.getVersionInfo();
        this.signalParams = requestListener2;
        this.callbackHandler = callbackHandler;
        this.startTimeMillis = j;
    }

    @Override
    public final int getTrackType() {
        return 12;
    }

    @Override
    public final ResultFuture getFormat() {
        Bundle bundle = new Bundle();
        // Written on every call into the params object held by signalParams, so a second call
        // overwrites the same key.
        this.signalParams.params.put("seq_num", this.sequenceNumber);
        if (((Boolean) AdFlagConfig.instance.flags.getValue(ExperimentFlags.TIMING_SIGNALS)).booleanValue()) {
            String str = "1";
            // Wall-clock milliseconds since the start time passed to the constructor. A start of
            // 1000 and a current time of 1450 give "450".
            this.signalParams.putParam("tsacc", String.valueOf(System.currentTimeMillis() - this.startTimeMillis));
            RequestListener2 requestParams = this.signalParams;
            Context context = this.context;
            // foreground stays "1" unless the context is reported to be in the background.
            if (true == ForegroundChecker.isInBackground(context)) {
                str = "0";
            }
            requestParams.putParam("foreground", str);
        }
        PlaybackTimingListener adLoader = this.adLoader;
        ComponentParams requestInfo = this.requestInfo;
        zzm request = requestInfo.request;
        AdRequestTracker tracker = adLoader.stats;
        // The tracker lock is taken before the cache lock, and code that holds both must nest them
        // in this order to avoid a deadlock. One elapsedRealtime value is both stored as
        // lastRequestTime and logged with the request.
        synchronized (tracker.lock) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            tracker.lastRequestTime = elapsedRealtime;
            AdRequestCache cache = tracker.cache;
            synchronized (cache.lock) {
                cache.requestLog.record(request, elapsedRealtime);
            }
        }
        bundle.putAll(this.bundleProvider.getBundle());
        Context context2 = this.context;
        String str2 = this.sequenceNumber;
        String str3 = this.adUnitId;
        VersionInfo versionInfo = this.versionInfo;
        ConcurrentCacheHolder callbackHandler = this.callbackHandler;
        String str4 = requestInfo.slotId;
        RequestSignals signals = new RequestSignals(context2, bundle, str2, str3, versionInfo, str4, callbackHandler);
        // The future is complete when returned, because all the work above runs on the caller's
        // thread.
        return ArgChecks.completed(signals);
    }
}
