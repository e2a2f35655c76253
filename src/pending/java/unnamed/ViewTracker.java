/*
 * Keeps one VisibilityTracker per View in a weakly keyed map, with itself registered as a listener
 * on each. Each call to trackView sets the tracker's timer interval from flags. Incoming events
 * are wrapped and queued through the base class.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Set;
import java.util.WeakHashMap;

public final class ViewTracker extends ActionQueueBase implements AdEventListener {

    public final Context context;
    public final ComponentCallback config;
    /**
     * Weak keys let an entry go once its view is no longer strongly reachable elsewhere.
     */
    public final WeakHashMap trackers = new WeakHashMap(1); // View, VisibilityTracker

    public ViewTracker(Context context, Set set, ComponentCallback config) {
        super(set);
        this.context = context;
        this.config = config;
    }

    /**
     * Calling this again for the same view reuses its tracker but still resets the interval.
     */
    public final synchronized void trackView(View view) {
        VisibilityTracker watcher = (VisibilityTracker) trackers.get(view);
        if (watcher == null) {
            watcher = new VisibilityTracker(context, view);
            watcher.listeners.add(this);
            watcher.setState(3);
            trackers.put(view, watcher);
        }

        // The custom interval applies only when both the config and the flag are on; otherwise the
        // default is used. The interval is always written under the timer's lock.
        if (config.enabled
                && (Boolean) AdSettings.INSTANCE.flagReader.get(AdFlags.CUSTOM_VISIBILITY_INTERVAL_ENABLED)) {
            long deadline = (Long) AdSettings.INSTANCE.flagReader.get(AdFlags.CUSTOM_VISIBILITY_INTERVAL);
            IntervalTimer timer = watcher.timer;
            synchronized (timer.lock) {
                timer.intervalMs = deadline;
            }
            return;
        }

        IntervalTimer timer = watcher.timer;
        long deadline = VisibilityTracker.DEFAULT_INTERVAL_MS;
        synchronized (timer.lock) {
            timer.intervalMs = deadline;
        }
    }

    @Override
    public final synchronized void onEvent(AdEvent event) {
        // Each event is wrapped with kind 10 before it is queued.
        enqueue(new ServiceHolder(event, (byte) 10));
    }

}
