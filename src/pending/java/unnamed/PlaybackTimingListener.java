/*
 * Listens to playback and ad events and records timing and counters into the shared
 * AdRequestTracker, and most callbacks are empty. startTime of -1 means playback has not started,
 * and the pause, rebuffer-start and onStarted handlers do nothing until onPlaybackStarted sets it.
 * Locks are taken in one order: tracker, then its cache, then the cache's stats. New code should
 * keep that order so threads cannot deadlock. Times are read from SystemClock.elapsedRealtime.
 */
package unnamed;

import android.os.SystemClock;

import com.google.android.gms.internal.ads.zzcch;

import java.util.LinkedList;

public final class PlaybackTimingListener implements AdEventListener, AdLoadCallback, AdRenderListener, AdLifecycleListener, StateListener, ActionCallback {
    public final Clock2 clock;
    public final AdRequestTracker stats;

    public PlaybackTimingListener(Clock2 clock2, AdRequestTracker speedupStats) {
        clock = clock2;
        stats = speedupStats;
    }

    @Override
    public final void onVisibilityChanged(boolean z) {
    }

    @Override
    public final void onAdOpened() {
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdLeftApplication() {
    }

    @Override
    public final void onError(RewardItemStub rewardItem, String message, String detail) {
    }

    @Override
    public final void onPlaybackPaused() {
        AdRequestTracker speedupStats = stats;
        synchronized (speedupStats.lock) {
            if (speedupStats.startTime != -1) {
                // getClass() only raises a NullPointerException if the clock is null. The time
                // itself comes from SystemClock.
                speedupStats.clock.getClass();
                speedupStats.pausedTime = SystemClock.elapsedRealtime();
            }
        }
    }

    @Override
    public final void onPlaybackStarted(ComponentScope scope) {
        Clock2 playbackClock = clock;
        AdRequestTracker speedupStats = stats;
        playbackClock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        synchronized (speedupStats.lock) {
            // Each start overwrites startTime, which enables the pause, rebuffer-start and
            // onStarted handlers.
            speedupStats.startTime = elapsedRealtime;
            if (elapsedRealtime != -1) {
                speedupStats.cache.update(speedupStats);
            }
        }
    }

    @Override
    public final void onRebufferEnd() {
        AdRequestTracker speedupStats = stats;
        synchronized (speedupStats.lock) {
            // Only the first rebuffer end after start is timestamped, but rebufferEndCount below
            // grows on every call, even before playback starts.
            if (speedupStats.startTime != -1 && speedupStats.rebufferEndTime == -1) {
                speedupStats.clock.getClass();
                speedupStats.rebufferEndTime = SystemClock.elapsedRealtime();
                speedupStats.cache.update(speedupStats);
            }
            AdRequestCache cacheStream = speedupStats.cache;
            synchronized (cacheStream.lock) {
                CacheStats cacheStats = cacheStream.stats;
                synchronized (cacheStats.lock) {
                    cacheStats.rebufferEndCount++;
                }
            }
        }
    }

    @Override
    public final void onRebufferStart() {
        AdRequestTracker speedupStats = stats;
        synchronized (speedupStats.lock) {
            if (speedupStats.startTime == -1) {
                return;
            }
            // Each rebuffer start appends an open entry, and onStarted closes the newest one. For
            // example, a start at 1000 ms and onStarted at 1350 ms give that entry endTime 1350.
            TimedEntry entry = new TimedEntry(speedupStats);
            entry.tracker.clock.getClass();
            entry.startTime = SystemClock.elapsedRealtime();
            speedupStats.entries.add(entry);
            speedupStats.rebufferCount++;
            AdRequestCache cacheStream = speedupStats.cache;
            synchronized (cacheStream.lock) {
                CacheStats cacheStats = cacheStream.stats;
                synchronized (cacheStats.lock) {
                    cacheStats.rebufferStartCount++;
                }
            }
            speedupStats.cache.update(speedupStats);
        }
    }

    @Override
    public final void onStallStart() {
    }

    @Override
    public final void onStarted() {
        AdRequestTracker speedupStats = stats;
        synchronized (speedupStats.lock) {
            if (speedupStats.startTime == -1) {
                return;
            }
            LinkedList linkedList = speedupStats.entries;
            boolean isEmpty = linkedList.isEmpty();
            if (!isEmpty) {
                TimedEntry entry = (TimedEntry) linkedList.getLast();
                // Only an open entry is closed, so a second onStarted leaves the first endTime in
                // place.
                if (entry.endTime == -1) {
                    entry.tracker.clock.getClass();
                    entry.endTime = SystemClock.elapsedRealtime();
                    speedupStats.cache.update(speedupStats);
                }
            }
        }
    }

    @Override
    public final void onMuteStateChanged(boolean z) {
    }

    @Override
    public final void onAdImpression() {
    }

    @Override
    public final void onRewarded(zzcch reward) {
    }

    @Override
    public final void onRequestFailed(ElementList ur) {
    }

    @Override
    public final void onSeekStart(ElementList ur) {
        AdRequestTracker speedupStats = stats;
        synchronized (speedupStats.lock) {
            AdRequestCache cacheStream = speedupStats.cache;
            synchronized (cacheStream.lock) {
                // Both seek start and seek end call recordSeek, so a complete seek is recorded
                // twice.
                cacheStream.stats.recordSeek();
            }
        }
    }

    @Override
    public final void onSeekEnd(ElementList ur) {
        AdRequestTracker speedupStats = stats;
        synchronized (speedupStats.lock) {
            AdRequestCache cacheStream = speedupStats.cache;
            synchronized (cacheStream.lock) {
                cacheStream.stats.recordSeek();
            }
        }
    }
}
