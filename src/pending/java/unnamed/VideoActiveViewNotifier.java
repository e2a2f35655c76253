/*
 * Keeps an active-view state for a video ad. On each ad event it records whether the ad is
 * visible, the elapsed realtime and the event itself. While paused, visible is forced to false.
 * While attached, the state is serialized to JSON and handed to the executor for delivery to
 * webView.
 */
package unnamed;

import android.os.SystemClock;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

public final class VideoActiveViewNotifier implements AdEventListener {
    public final Executor executor;
    public final ViewStateSerializer jsonProvider;
    public final Clock2 clock;
    public ActionContext webView;
    public boolean isAttached = false;
    public boolean isPaused = false;
    public final ActiveViewState viewState = new ActiveViewState();

    public VideoActiveViewNotifier(Executor executor, ViewStateSerializer serializer, Clock2 clock) {
        this.executor = executor;
        this.jsonProvider = serializer;
        this.clock = clock;
    }

    public final void notifyActiveView() {
        try {
            JSONObject json = this.jsonProvider.serialize(this.viewState);
            // Serializing happens even when webView is null; the task is queued only once a web
            // view is set.
            if (this.webView != null) {
                this.executor.execute(new TaggedRunnable(this, json, (byte)9));
            }
        } catch (JSONException e) {
            // A serialization failure is logged and this update is dropped.
            AdLog.error("Failed to call video active view js", e);
        }
    }

    @Override
    public final void onAdEvent(AdEvent adEvent) {
        boolean visible = this.isPaused ? false : adEvent.visible;
        ActiveViewState state = this.viewState;
        state.visible = visible;
        // clock is only checked for null here; the timestamp itself comes from
        // SystemClock.elapsedRealtime.
        this.clock.getClass();
        state.timestamp = SystemClock.elapsedRealtime();
        state.lastEvent = adEvent;
        if (this.isAttached) {
            notifyActiveView();
        }
    }
}
