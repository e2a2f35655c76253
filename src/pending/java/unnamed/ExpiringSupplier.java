package unnamed;

import android.os.SystemClock;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A decorator {@link SignalProvider} that caches the
 * {@link #source}'s value for a given duration.
 */
public final class ExpiringSupplier implements SignalProvider {

    /**
     * Whether the periodic refresh task has been scheduled.
     */
    public final AtomicReference<Boolean> refreshing;

    /**
     * The cached value.
     */
    public final AtomicReference<DeadlineEntry> cachedValue = new AtomicReference<>();

    /**
     * The validity period for the cached value.
     */
    public final long durationMs;

    /**
     * The delegate.
     */
    public final SignalProvider source;

    public final DelegatingScheduledExecutor policy;

    /**
     * Internal event reporting.
     */
    public final EventReporter eventLogger;

    /**
     * A clock used for determining cache expiry.
     */
    public final Clock2 clock;

    /**
     * Initializes an instance of {@link ExpiringSupplier}.
     *
     * @param source   the validity signal source
     * @param duration the caching duration
     * @param clock    a clock for determining cache expiry
     * @param policy   the executor policy
     * @param reporter the internal event reporting facility
     */
    public ExpiringSupplier(final SignalProvider source,
                            final long duration,
                            final Clock2 clock,
                            final DelegatingScheduledExecutor policy,
                            final EventReporter reporter) {
        super();
        this.clock = clock;
        this.source = source;
        this.durationMs = duration;
        this.policy = policy;
        this.eventLogger = reporter;
        this.refreshing = new AtomicReference<>(Boolean.FALSE);
    }

    @Override
    public final PendingResult getFormat() {
        final AdSettings settings = AdSettings.instance;
        DeadlineEntry hit;

        // Do not refresh signals periodically. Use the old way.
        if (!(Boolean) settings.flagReader.get(FeatureFlags.ASYNC_SIGNAL_CACHE)) {
            hit = this.cachedValue.get();

            // An entry stays valid up to and including its deadline millisecond.
            if (hit != null && hit.deadline >= SystemClock.elapsedRealtime()) {
                return hit.value;
            }
            // No lock on this path, so concurrent misses may each query the source; the last set
            // wins.
            hit = new DeadlineEntry(this.source.getFormat(),
                    this.durationMs,
                    this.clock);
            this.cachedValue.set(hit);

            return hit.value;
        }

        // Schedule the periodic refresh task once, if enabled.
        if ((Boolean) settings.flagReader.get(FeatureFlags.PERIODIC_SIGNAL_REFRESH)
                && !this.refreshing.getAndSet(Boolean.TRUE)) {
            final Runnable task = new SignalRefreshTask(this, (byte) 1);
            // The first refresh runs one duration after the first call, then one duration after
            // each run ends.
            Schedulers.SCHEDULED_EXECUTOR.scheduleWithFixedDelay(task, this.durationMs,
                    this.durationMs, TimeUnit.MILLISECONDS);
        }

        // The first value is created under the lock.
        synchronized (this) {
            // The lock ensures only one caller creates the first entry; later callers find it and
            // leave the block.
            hit = this.cachedValue.get();
            if (hit == null) {
                final PendingResult fresh = this.source.getFormat();
                this.cachedValue.set(new DeadlineEntry(fresh,
                        this.durationMs,
                        this.clock));
                return fresh;
            }
        }

        // Without the periodic refresh, an expired entry is replaced here.
        if (!this.refreshing.get() && hit.deadline < SystemClock.elapsedRealtime()) {
            final PendingResult stale = hit.value;

            hit = new DeadlineEntry(this.source.getFormat(),
                    this.durationMs,
                    this.clock);

            // Replace the instance with an updated version.
            this.cachedValue.set(hit);

            // Optionally hand out the stale value this time.
            if ((Boolean) settings.flagReader.get(FeatureFlags.RETURN_STALE_SIGNALS)) {
                if ((Boolean) settings.flagReader.get(FeatureFlags.REPORT_STALE_SIGNALS)) {
                    final ReportEvent event = this.eventLogger.build();
                    event.put("action", "scs");
                    event.put("sid", String.valueOf(this.source.getTrackType()));
                    event.send();
                }
                // The fresh value is already cached, so only this caller gets the expired one; the
                // next call gets the fresh value.
                return stale;
            }
        }

        return hit.value;
    }

    /**
     * @return the source's track type
     */
    @Override
    public final int getTrackType() {
        return this.source.getTrackType();
    }
}
