/*
 * Sends an ad request either on a background pool or straight away on the caller's thread. The
 * background path is taken only when the config is enabled and the async-load experiment flag is
 * set in AdSettings. Otherwise a log record is built from the request and passed to the listener
 * service.
 */
package unnamed;

import android.content.Context;
import android.os.RemoteException;

public final class AdRequestLoader {
    public final Context context;
    public final AdLoaderService listener;

    public AdRequestLoader(Context context, AdLoaderService listener) {
        this.context = context;
        this.listener = listener;
    }

    public final void load(AdRequestHolder holder) {
        AdRequestData request = holder.request;
        Context context = this.context;
        ExperimentFlags.init(context);

        boolean configEnabled = (Boolean) ConfigFlags.instance.isEnabled();
        boolean shouldUseAsync = false;
        if (configEnabled) {
            BoolFlag asyncFlag = ExperimentFlags.ASYNC_LOAD_ENABLED;
            AdSettings settings = AdSettings.instance;
            shouldUseAsync = (Boolean) settings.flags.get(asyncFlag);
        }

        if (shouldUseAsync) {
            // The request goes to RunnableTask with this loader and kind 21, and load returns
            // without waiting.
            ClientExecutors.singlePool.execute(new RunnableTask(this, request, (byte) 21));
        } else {
            try {
                RequestLogRecord logRecord = SharedStatics.buildRequest(context, request);
                this.listener.sendRequest(logRecord);
            } catch (RemoteException e) {
                AdLog.error("Failed to load ad.", e);
            }
        }
    }
}
