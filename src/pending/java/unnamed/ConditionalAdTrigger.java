/*
 * Reacts to ad callbacks: failure, close, open and reward each check their own Boolean flag in
 * AdsSettingsHolder.settings, and if it is on, executeIfEnabled checks the shared EVENT_TASK flag
 * before queuing a ContextTask on Schedulers.IO. Both flags must be on for a task to run; metadata
 * and state-change callbacks do nothing.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.internal.ads.zzcch;

/** Runs a context task on ad events while the matching flags are enabled. */
public final class ConditionalAdTrigger implements AdListener, CacheCallback, AdRewardListener, AdStateListener {
    public final Context context;
    public final TimeSource adapter;

    public ConditionalAdTrigger(Context context, TimeSource adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    /**
     * The cast and unboxing mean a flag with no stored value throws a NullPointerException instead
     * of counting as false.
     */
    public final void executeIfEnabled(Context context) {
        FlagKey flagKey = AdFlags.EVENT_TASK;
        MapSettings settings = AdsSettingsHolder.settings;
        Object value = settings.values.get(flagKey);
        if ((Boolean)value != false) {
            Schedulers.IO.execute(new ContextTask(this, context, (byte) 18));
        }
    }

    @Override
    public final void onAdMetadata(String metadata) {
    }

    @Override
    public final void onStateChanged(ComponentScope scope) {
    }

    @Override
    public final void onAdFailed(ResponseInfo info) {
        // Every handler passes the trigger's own stored context, not one supplied by the event.
        FlagKey flagKey = AdFlags.EVENT_TASK_ON_FAILURE;
        MapSettings settings = AdsSettingsHolder.settings;
        Object value = settings.values.get(flagKey);
        boolean enabled = (Boolean)value != false;
        if (enabled) {
            this.executeIfEnabled(this.context);
        }
    }

    @Override
    public final void onAdClosed() {
        FlagKey flagKey = AdFlags.EVENT_TASK_ON_CLOSE;
        MapSettings settings = AdsSettingsHolder.settings;
        Object value = settings.values.get(flagKey);
        boolean enabled = (Boolean)value != false;
        if (enabled) {
            this.executeIfEnabled(this.context);
        }
    }

    @Override
    public final void onAdOpened() {
        FlagKey flagKey = AdFlags.EVENT_TASK_ON_OPEN;
        MapSettings settings = AdsSettingsHolder.settings;
        Object value = settings.values.get(flagKey);
        boolean enabled = (Boolean)value != false;
        if (enabled) {
            this.executeIfEnabled(this.context);
        }
    }

    @Override
    public final void onRewarded(zzcch reward) {
        FlagKey flagKey = AdFlags.EVENT_TASK_ON_REWARD;
        MapSettings settings = AdsSettingsHolder.settings;
        Object value = settings.values.get(flagKey);
        boolean enabled = (Boolean)value != false;
        if (enabled) {
            this.executeIfEnabled(this.context);
        }
    }
}
