/*
 * Turns ad lifecycle and cache callbacks into numeric event codes on a ClearcutLogger.
 * Construction logs 2, and also logs 1101 when identifiers are given. The three cache-entry
 * callbacks first merge the supplied update into the logger's event builder, under the logger's
 * lock and only while it is enabled. They then log their own code outside that lock.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.ads.zzcch;

public final class AdClearcutListener implements AdImpressionListener, AdClickListener, AdLoadListener, AdFailureListener, AdCacheListener, ActionCallback {
    public final ClearcutLogger logger;
    /**
     * Set by the first click, so only that click logs 7 and every later one logs 8.
     */
    public boolean isStarted = false;

    public AdClearcutListener(ClearcutLogger clearcutLogger, AdIdentifiers adIdentifiers) {
        this.logger = clearcutLogger;
        clearcutLogger.logEvent(2);
        if (adIdentifiers != null) {
            clearcutLogger.logEvent(1101);
        }
    }

    @Override
    public final void onCacheDiscarded() {
        this.logger.logEvent(1109);
    }

    @Override
    public final synchronized void onAdClicked() {
        if (!this.isStarted) {
            this.logger.logEvent(7);
            this.isStarted = true;
            return;
        }
        this.logger.logEvent(8);
    }

    @Override
    public final void onCacheReadResult(boolean z) {
        // A true result logs 1107 and a false one logs 1108.
        int i = true != z ? 1108 : 1107;
        this.logger.logEvent(i);
    }

    @Override
    public final void onCacheEntryLoaded(LogEventUpdate update) {
        ClearcutLogger clearcutLogger = this.logger;
        // A NullPointerException from the merge is reported and swallowed, so 1103 is still
        // logged.
        synchronized (clearcutLogger) {
            if (clearcutLogger.enabled) {
                try {
                    clearcutLogger.eventBuilder.merge(update);
                } catch (NullPointerException e) {
                    AdsServices.instance.errorReporter.report("AdMobClearcutLogger.modify", e);
                }
            }
        }
        clearcutLogger.logEvent(1103);
    }

    @Override
    public final void onAdResponse(AdResponse response) {
        // The response reaches the logger wrapped in an EventModifier rather than as a numeric
        // code.
        EventModifier modifier = new EventModifier(response, (byte) 8);
        this.logger.logWith(modifier);
    }

    @Override
    public final void onCacheEntryIntercepted(LogEventUpdate update) {
        ClearcutLogger clearcutLogger = this.logger;
        synchronized (clearcutLogger) {
            if (clearcutLogger.enabled) {
                try {
                    // Same merge as the other cache callbacks, followed by 1104.
                    clearcutLogger.eventBuilder.merge(update);
                } catch (NullPointerException e) {
                    AdsServices.instance.errorReporter.report("AdMobClearcutLogger.modify", e);
                }
            }
        }
        clearcutLogger.logEvent(1104);
    }

    @Override
    public final void onAdLoaded() {
        this.logger.logEvent(3);
    }

    @Override
    public final void onCacheWriteResult(boolean z) {
        // A true result logs 1105 and a false one logs 1106.
        int i = true != z ? 1106 : 1105;
        this.logger.logEvent(i);
    }

    @Override
    public final synchronized void onAdImpression() {
        this.logger.logEvent(6);
    }

    @Override
    public final void onAdRequest(zzcch request) {
    }

    @Override
    public final void onAdFailedToLoad(zze error) {
        // Error codes 1 to 7 map to 101, 102, 5, 103, 104, 105 and 106. Code 3 is the one mapped
        // outside the 10x range, and any other code logs 4.
        int i = error.X;
        ClearcutLogger clearcutLogger = this.logger;
        switch (i) {
            case 1:
                clearcutLogger.logEvent(101);
                return;
            case 2:
                clearcutLogger.logEvent(102);
                return;
            case 3:
                clearcutLogger.logEvent(5);
                return;
            case 4:
                clearcutLogger.logEvent(103);
                return;
            case 5:
                clearcutLogger.logEvent(104);
                return;
            case 6:
                clearcutLogger.logEvent(105);
                return;
            case 7:
                clearcutLogger.logEvent(106);
                return;
            default:
                this.logger.logEvent(4);
                return;
        }
    }

    @Override
    public final void onCacheEntrySaved(LogEventUpdate update) {
        ClearcutLogger clearcutLogger = this.logger;
        synchronized (clearcutLogger) {
            if (clearcutLogger.enabled) {
                try {
                    // Same merge as the other cache callbacks, followed by 1102.
                    clearcutLogger.eventBuilder.merge(update);
                } catch (NullPointerException e) {
                    AdsServices.instance.errorReporter.report("AdMobClearcutLogger.modify", e);
                }
            }
        }
        clearcutLogger.logEvent(1102);
    }

}
