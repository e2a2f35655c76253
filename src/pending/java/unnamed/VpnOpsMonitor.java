/*
 * Creates a monitor whose fields start at 0, except lastSeen at -1 and watching false, before any
 * listener is registered. On API 30 and later it registers an ActiveOpsListener with AppOpsManager
 * for the two VPN-establishing app ops, with callbacks delivered on the given executor. Below API
 * 30 nothing is registered.
 */
package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;

import java.util.concurrent.Executor;

public final class VpnOpsMonitor {
    public static final String[] OPS = {"android:establish_vpn_service", "android:establish_vpn_manager"};

    public long startTime;
    public boolean watching;
    public long lastChange;
    public long lastSeen;

    public static VpnOpsMonitor create(Context context, Executor executor) {
        VpnOpsMonitor monitor = new VpnOpsMonitor();
        monitor.startTime = 0L;
        monitor.lastChange = 0L;
        monitor.lastSeen = -1L;
        monitor.watching = false;
        if (Build.VERSION.SDK_INT >= 30) {
            ActiveOpsListener listener = new ActiveOpsListener(monitor, (byte) 0);
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            try {
                appOps.startWatchingActive(OPS, executor, listener);
            } catch (NoSuchMethodError | IllegalArgumentException e) {
                // watching active ops is not available on this device
            }
        }
        return monitor;
    }
}
