/*
 * Builds a new scheduler or tracker object on every get call, choosing what to build from the
 * kind. It reads five sources: ValueBox sources through their value field, ProviderSource ones
 * through get. Each branch casts the values to the types its object needs, so the sources must
 * match the kind. The five-argument constructor always selects kind 0, while the six-argument one
 * takes the kind explicitly.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;

public final class ViewSwitchingProvider implements ExtendedMarker {
    public final byte kind;
    public final ValueBox firstProvider;
    public final ProviderSource secondProvider;
    public final ValueBox thirdProvider;
    public final ProviderSource fourthProvider;
    public final ValueBox fifthProvider;

    public ViewSwitchingProvider(ValueBox firstProvider, ProviderSource secondProvider, ValueBox thirdProvider, ProviderSource fourthProvider, ValueBox fifthProvider) {
        this.kind = 0;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fourthProvider = fourthProvider;
        this.fifthProvider = fifthProvider;
    }

    /**
     * This constructor takes the fifth source before the fourth, which is the reverse of the field
     * order, so arguments must be passed in this order.
     */
    public ViewSwitchingProvider(ValueBox firstProvider, ProviderSource secondProvider, ValueBox thirdProvider, ValueBox fifthProvider, ProviderSource fourthProvider, byte kind) {
        this.kind = kind;
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
        this.fifthProvider = fifthProvider;
        this.fourthProvider = fourthProvider;
    }

    @Override
    public final Object get() {
        byte b = this.kind;
        ProviderSource fourth = this.fourthProvider;
        ValueBox fifth = this.fifthProvider;
        ValueBox third = this.thirdProvider;
        ProviderSource second = this.secondProvider;
        ValueBox first = this.firstProvider;
        switch (b) {
            case 0: {
                Context context = (Context) first.value;
                ReportSender sender = (ReportSender) second.get();
                ExecutorService executor = (ExecutorService) third.value;
                ReportQueue queue = (ReportQueue) fourth.get();
                ReportingConfig config = (ReportingConfig) fifth.value;
                // Retry timing, batch size, flush interval and attempt count are copied from the
                // config when the scheduler is built, and each scheduler gets a fresh Random. One
                // less than the configured maximum number of attempts is passed; for example, 3
                // attempts gives 2.
                return new ReportScheduler(
                        context,
                        sender,
                        executor,
                        queue,
                        new Random(),
                        config.getRetryPolicy().getInitialDelay(),
                        config.getRetryPolicy().getMaxDelay(),
                        config.getRetryPolicy().getMultiplier(),
                        config.getRetryPolicy().getJitter(),
                        config.getBatchSize(),
                        config.getFlushInterval(),
                        config.getMaxAttempts() - 1);
            }
            case 1: {
                SessionContext sessionContext = (SessionContext) first.value;
                EventTracker tracker = (EventTracker) second.get();
                View view = (View) third.value;
                Activity activity = (Activity) fifth.value;
                CacheStore cacheStore = (CacheStore) fourth.get();
                return new ViewTracker(sessionContext, tracker, view, activity, cacheStore);
            }
            case 2: {
                SessionContext sessionContext = (SessionContext) first.value;
                EventTracker tracker = (EventTracker) second.get();
                Map map = (Map) third.value;
                Context context = (Context) fifth.value;
                CacheStore cacheStore = (CacheStore) fourth.get();
                // Kinds 2 and 3 build the same MapTracker from the same sources and differ only in
                // the final mode byte, 0 or 1.
                return new MapTracker(sessionContext, tracker, map, context, cacheStore, (byte) 0);
            }
            case 3: {
                SessionContext sessionContext = (SessionContext) first.value;
                EventTracker tracker = (EventTracker) second.get();
                Map map = (Map) third.value;
                Context context = (Context) fifth.value;
                CacheStore cacheStore = (CacheStore) fourth.get();
                return new MapTracker(sessionContext, tracker, map, context, cacheStore, (byte) 1);
            }
            // Every other kind builds a ViewTracker from an event source in the third slot and a
            // map in the fifth. This is a different constructor from kind 1, which passes a view
            // and an activity.
            default: {
                SessionContext sessionContext = (SessionContext) first.value;
                EventTracker tracker = (EventTracker) second.get();
                EventSource eventSource = (EventSource) third.value;
                Map map = (Map) fifth.value;
                CacheStore cacheStore = (CacheStore) fourth.get();
                return new ViewTracker(sessionContext, tracker, eventSource, map, cacheStore);
            }
        }
    }
}
