/*
 * Runs one poll step for an AdController: it may reset the poll tracker, may log a poll event,
 * then either notifies the controller's listener or arranges the next poll, and finally may flush
 * the controller. Every value the step needs is captured in fields when the task is built, so the
 * step can run later from whatever scheduler receives it. Flags read from AdSettingsHolder decide
 * whether the tracker is reset, whether the listener is skipped and which fallback interval is
 * used.
 */
package unnamed;

import com.google.android.gms.ads.internal.client.zzfp;

import java.util.concurrent.TimeUnit;

public final class AdPollTask implements Runnable {
    public final AdController owner;
    public final boolean flushWhenDone;
    public final ExpiringEntry2 startRef;
    public final ExpiringEntry2 endRef;
    public final long elapsedMillis;
    public final int requestId;
    public final int attempt;
    public final int pollMode;

    public AdPollTask(AdController adController, int pollMode, ExpiringEntry2 startRef, ExpiringEntry2 endRef, long elapsedMillis, int requestId, int attempt, boolean flushWhenDone) {
        this.owner = adController;
        this.pollMode = pollMode;
        this.startRef = startRef;
        this.endRef = endRef;
        this.elapsedMillis = elapsedMillis;
        this.requestId = requestId;
        this.attempt = attempt;
        this.flushWhenDone = flushWhenDone;
    }

    @Override
    public final void run() {
        long intervalMillis;
        PollTracker pollTracker = this.owner.pollTracker;
        BooleanKey booleanKey = AdFlags.RESET_ON_POLL;
        AdSettingsHolder adSettingsHolder = AdSettingsHolder.INSTANCE;
        FlagStore flags = adSettingsHolder.flags;
        // When reset is enabled, a second flag narrows it to tasks built with pollMode 1; with
        // that second flag off, the tracker is reset whatever the mode.
        if (((Boolean) flags.get(booleanKey)).booleanValue()) {
            if (((Boolean) flags.get(AdFlags.RESET_ONLY_IN_MODE_ONE)).booleanValue()) {
                if (this.pollMode == 1) {
                    pollTracker.reset();
                }
            } else {
                pollTracker.reset();
            }
        }
        ExpiringEntry2 startEntry = this.startRef;
        if (startEntry != null && this.endRef != null) {
            AdFormatKind adFormat = AdFormatKind.from(((zzfp) this.owner.requestConfig.get()).Y);
            NativeAdContent content = this.owner.findContent(this.startRef.value);
            String contentId = !(content instanceof IdentifiedAdContent) ? null : ((IdentifiedAdContent) content).identifier;
            if (adFormat != null && contentId != null) {
                ExpiringEntry2 endEntry = this.endRef;
                // The event is logged only when the end entry was created earlier than the start
                // entry, and only after both the ad format and a content identifier were resolved.
                if (endEntry.createdAtMillis < startEntry.createdAtMillis) {
                    this.owner.eventLogger.logPoll("poll_ad", "", this.elapsedMillis, this.requestId, this.attempt, contentId, this.owner.requestInfo, this.owner.getSourceTag());
                }
            }
        }
        PollListener listener = this.owner.listener;
        if (listener != null) {
            if (!((Boolean) flags.get(AdFlags.SKIP_POLL_LISTENER)).booleanValue()) {
                listener.onPolled(this.owner);
            }
        } else {
            long configuredInterval = this.owner.getPollIntervalMillis();
            // A negative configured interval falls back to the flag default; for example -1 uses
            // the default, while 0 is kept and skips the delay.
            if (configuredInterval < 0) {
                intervalMillis = ((Long) adSettingsHolder.flags.get(AdFlags.DEFAULT_POLL_INTERVAL)).longValue();
            } else {
                intervalMillis = configuredInterval;
            }
            if (intervalMillis > 0) {
                this.owner.scheduler.schedule(new ActionRunnable5(this.owner, (byte) 0), intervalMillis, TimeUnit.MILLISECONDS);
            } else {
                // With no positive interval the next poll runs at once, inside this run call,
                // before any flush below.
                this.owner.poll();
            }
        }
        if (this.flushWhenDone) {
            this.owner.flush();
        }
    }
}
