/*
 * A binder stub that receives prewarm callbacks. onTransact reads a Bundle from the parcel and
 * hands it to onUpdate for code 1 or to onResult for code 2. Both forward the Bundle to the
 * listener with the stored start time and event name, tagged "1" for updates and "0" for results.
 * They forward only while the prewarm experiment flag reads true.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

public final class PrewarmServiceCallback extends BaseHolder implements BundleCallback {
    public final PrewarmListener listener;
    public final String eventName;
    public final long startTime;

    public PrewarmServiceCallback(PrewarmListener listener, String event, long time) {
        super("com.google.android.gms.ads.internal.client.hsdp.IHsdpPrewarmServiceCallback");
        this.eventName = event;
        this.startTime = time;
        this.listener = listener;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply) {
        Bundle payload;
        switch (code) {
            case 1:
                payload = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
                // The incoming parcel is finished before the callback runs.
                ParcelUtils.finish(data);
                onUpdate(payload);
                return true;
            case 2:
                payload = (Bundle) ParcelUtils.readParcelable(data, Bundle.CREATOR);
                ParcelUtils.finish(data);
                onResult(payload);
                return true;
            default:
                // Unknown codes return false, which reports the transaction as unhandled.
                return false;
        }
    }

    @Override
    public final void onResult(Bundle bundle) {
        String str;
        if ((Boolean) AdSettings.instance
                .config.get(ExperimentFlags.PREWARM_FLAG)) {
            long l = startTime;
            str = "0";
            listener.report(l, bundle, eventName, str);
        }
    }

    @Override
    public final void onUpdate(Bundle bundle) {
        if ((Boolean) AdSettings.instance
                .config.get(ExperimentFlags.PREWARM_FLAG)) {
            long l = startTime;
            listener.report(l, bundle, eventName, "1");
        }
    }
}
