/*
 * Runnable that creates a media metrics listener for the context, optionally registers it with the
 * player's analytics listeners, and stores its log session id on the player session. If the
 * listener cannot be created, it only logs a warning and leaves both untouched.
 */
package unnamed;

import android.content.Context;
import android.media.metrics.LogSessionId;

public final class MediaMetricsTask implements Runnable {
    public final Context context;
    public final boolean playerHolder;
    public final PlayerController sessionLockHolder;
    public final PlayerSession playerSession;

    public MediaMetricsTask(Context context, boolean addListener, PlayerController exoPlayerImpl, PlayerSession playerSession) {
        this.context = context;
        // playerHolder carries the constructor's addListener flag and decides whether the listener
        // is registered.
        this.playerHolder = addListener;
        this.sessionLockHolder = exoPlayerImpl;
        this.playerSession = playerSession;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Context context = this.context;
        boolean addListener = this.playerHolder;
        PlayerController exoPlayerImpl = this.sessionLockHolder;
        PlayerSession playerSession = this.playerSession;
        MetricsListener metricsListener = MetricsListener.create(context);
        if (metricsListener == null) {
            HiChipUtils.logWarn("ExoPlayerImpl", "MediaMetricsService unavailable.");
            return;
        }
        if (addListener) {
            exoPlayerImpl.analyticsCollector.listeners.add(metricsListener);
        }
        LogSessionId logSessionId = metricsListener.getLogSessionId();
        // The session id is set while holding the playerSession monitor; getClass() makes a null
        // holder throw NullPointerException first.
        synchronized (playerSession) {
            LogSessionHolder logSessionHolder = playerSession.logSessionHolder;
            logSessionHolder.getClass();
            logSessionHolder.setSessionId(logSessionId);
        }
    }
}
