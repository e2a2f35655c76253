package unnamed;

import android.content.Context;

import com.tutk.IOTC.IOTCAPIs;
import com.tutk.IOTC.st_LanSearchInfo2;

/**
 * Kind 4: the TUTK LAN search of TutkDeviceDiscovery (its broadcastTutkTask, run on the scan
 * thread): the SDK's LAN search (2 s), each device found handed to ByteUtils2.handleLanSearchResult.
 * A failed search is logged and finds nothing.
 */
public final class BroadcastTask implements Runnable {
    public final Context context;
    public final TutkDeviceDiscovery discovery;
    public final DiscoveryListener listener;
    public final byte kind;

    public BroadcastTask(Context context, TutkDeviceDiscovery discovery, DiscoveryListener listener, byte kind) {
        this.context = context;
        this.discovery = discovery;
        this.listener = listener;
        this.kind = kind;
    }

    @Override
    public final void run() {
        st_LanSearchInfo2[] results = new st_LanSearchInfo2[32];
        int count = IOTCAPIs.IOTC_Lan_Search2(results, results.length, 2000);
        if (count < 0) {
            Logger2 logger = Logger2.INSTANCE;
            Throwable trace = new Throwable();
            if (logger.isLoggable(LogLevel.ERROR)) {
                Logger2.INSTANCE.log(LogLevel.ERROR, "[TUTK] LAN search failed (" + count + ")", null, trace);
            }
            return;
        }
        for (int i = 0; i < count && i < results.length; i++) {
            if (results[i] != null) {
                ByteUtils2.handleLanSearchResult(context, discovery, results[i], listener);
            }
        }
    }
}
