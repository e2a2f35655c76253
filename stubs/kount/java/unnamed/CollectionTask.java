// Stand-in for the Kount device-data-collection SDK's collection job, as LoginWyzeActivity runs it
// on the collector's executor. The SDK is not served by a registry: the job gathers the device
// fields a collection reports and completes locally (nothing is sent).
package unnamed;

import android.os.Build;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class CollectionTask implements Runnable {
    public final KountDataCollector collector;
    public final String sessionId;
    public final CollectionCallback callback;

    public CollectionTask(KountDataCollector collector, String sessionId, CollectionCallback callback) {
        this.collector = collector;
        this.sessionId = sessionId;
        this.callback = callback;
    }

    @Override
    public void run() {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("merchantId", collector.merchantId);
        data.put("sessionId", sessionId);
        data.put("environment", collector.environment);
        data.put("locationConfig", collector.locationConfig);
        data.put("model", Build.MODEL);
        data.put("osVersion", Build.VERSION.RELEASE);
        data.put("locale", Locale.getDefault().toString());
        data.put("timeZone", TimeZone.getDefault().getID());
        collector.complete(callback, data, sessionId, true, null);
    }
}
