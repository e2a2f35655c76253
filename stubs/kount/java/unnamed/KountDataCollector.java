// Stand-in for the Kount device-data-collection SDK's collector singleton, as LoginWyzeActivity
// (Wyze sign-in) configures and starts it. The SDK is not served by a registry. (The SDK copy's
// own collector base in the sources is unnamed.DeviceDataCollector: another class.)
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class KountDataCollector {
    /** The process-wide collector; LoginWyzeActivity creates it once. */
    public static KountDataCollector instance;

    /** 1 test, 2 production, 999999 mobile; 0 when unset. */
    public int environment;
    /** 1 when fine location may be read, 2 when not. */
    public int locationConfig;
    public Context context;
    public Executor executor;
    /** The callback of the collection that last completed. */
    public CollectionCallback callback;
    public String merchantId;
    public String collectorUrl;

    /**
     * Ends a collection: remembers the callback and hands it the outcome. A failed collection
     * carries its reason in status.
     */
    public void complete(CollectionCallback callback, Object deviceData, String sessionId, boolean success,
            SessionStatus status) {
        this.callback = callback;
        callback.onComplete(sessionId, deviceData, success, status);
    }
}
