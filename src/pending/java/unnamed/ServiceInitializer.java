/*
 * Stores, once, the executor, reporter and context, and reads the timeout and interval from the
 * AdSettings experiment flags; both values stay -1 until initialize runs.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ServiceInitializer {
    public DelegatingScheduledExecutor callbacks;
    public EventReporter config;

    public Context context;
    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final AtomicBoolean started = new AtomicBoolean(false);
    public long timeoutMillis = -1L;
    public long intervalMillis = -1L;

    public ServiceInitializer() {
    }

    public final void initialize(DelegatingScheduledExecutor executor, EventReporter reporter, Context context) {
        // getAndSet makes only the first call take effect, even when calls race; later calls with
        // other arguments are ignored.
        if (this.initialized.getAndSet(true)) {
            return;
        }

        this.callbacks = executor;
        this.config = reporter;
        BoolFlag timeoutFlag = ExperimentFlags.TIMEOUT_MILLIS;
        AdSettings settings = AdSettings.instance;
        this.timeoutMillis = (Long) settings.flags.get(timeoutFlag);
        BoolFlag intervalFlag = ExperimentFlags.INTERVAL_MILLIS;
        this.intervalMillis = (Long) settings.flags.get(intervalFlag);

        this.context = context;
    }
}
