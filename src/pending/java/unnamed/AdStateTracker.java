/*
 * Turns ad state and visibility callbacks into one-shot notifications. The load callback, the
 * completion callback and the event dispatch each fire at most once per tracker. Each is guarded
 * by compareAndSet on its own AtomicBoolean. Which one fires depends on adConfig.state as read at
 * the moment of each call, so the same event can act differently as the state changes.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdStateTracker implements AdStateListener, AdEventListener, AdShownListener {

    public final ComponentCallback adConfig;

    public final LoadCallback loadListener;

    public final AdEventDispatcher eventDispatcher;

    public final CompletionCallback completionListener;

    public final AtomicBoolean loadReported = new AtomicBoolean();

    public final AtomicBoolean eventReported = new AtomicBoolean();

    public final AtomicBoolean completionReported = new AtomicBoolean();

    public AdStateTracker(ComponentCallback adConfig, LoadCallback loadListener, AdEventDispatcher eventDispatcher, CompletionCallback completionListener) {
        this.adConfig = adConfig;
        this.loadListener = loadListener;
        this.eventDispatcher = eventDispatcher;
        this.completionListener = completionListener;
    }

    @Override
    public final synchronized void onAdStateChanged() {
        ComponentCallback config = this.adConfig;
        int state = config.state;
        // Load is reported on a state change whose state is not 1, 3 or 4. For example, state 2
        // fires it, while state 4 waits for a visible event or onAdShown.
        if (state != 1 && state != 4 && state != 3 && this.loadReported.compareAndSet(false, true)) {
            this.loadListener.onLoaded();
        }
    }

    @Override
    public final void onAdClosed() {
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        ComponentCallback config = this.adConfig;
        int state = config.state;
        // In state 1, a visible event reports load. In state 4 it reports completion instead, and
        // load still needs onAdShown.
        if (state == 1) {
            if (adEvent.visible && this.loadReported.compareAndSet(false, true)) {
                this.loadListener.onLoaded();
            }
        } else if (state == 4 && adEvent.visible && this.completionReported.compareAndSet(false, true)) {
            this.completionListener.onCompleted();
        }
        // Whatever the state, the first visible event dispatches SeiSample once, under the
        // dispatcher's monitor.
        if (adEvent.visible && this.eventReported.compareAndSet(false, true)) {
            EventDispatcher dispatcher = this.eventDispatcher;
            synchronized (dispatcher) {
                dispatcher.dispatch(SeiSample.INSTANCE);
            }
        }
    }

    @Override
    public final void onAdShown() {
        ComponentCallback config = this.adConfig;
        // In state 4, showing the ad reports load. loadReported is shared with the other
        // callbacks, so a load already reported elsewhere is not repeated.
        if (config.state == 4 && this.loadReported.compareAndSet(false, true)) {
            this.loadListener.onLoaded();
        }
    }
}
