/*
 * Adapts AppOps active-state callbacks to one of two monitors chosen by opType: 0 updates a
 * VpnOpsMonitor, and any other value updates an AppOpsWatcher. On activation, both branches record
 * startTime and set watching. On deactivation, they store in lastSeen the time since lastChange
 * when lastChange is positive and not later than now, then clear watching.
 */
package unnamed;

import android.app.AppOpsManager;

public final class OpActiveChangedListener implements AppOpsManager.OnOpActiveChangedListener {
    public final byte opType;
    public final Object target;
    public OpActiveChangedListener(Object target, byte opType) {
        this.opType = opType;
        this.target = target;
    }
    @Override
    public final void onOpActiveChanged(String op, int uid, String packageName, boolean active) {
        switch (this.opType) {
            case 0:
                VpnOpsMonitor vpnOpsMonitor = (VpnOpsMonitor)this.target;
                if (active) {
                    vpnOpsMonitor.startTime = System.currentTimeMillis();
                    vpnOpsMonitor.watching = true;
                } else {
                    long startTime = vpnOpsMonitor.lastChange;
                    long now = System.currentTimeMillis();
                    // The guard skips a lastChange of 0 or less and a lastChange later than now,
                    // so lastSeen is never negative.
                    if (startTime > 0L && now >= vpnOpsMonitor.lastChange) {
                        vpnOpsMonitor.lastSeen = now - vpnOpsMonitor.lastChange;
                    }

                    vpnOpsMonitor.watching = false;
                }
                break;
            default:
                AppOpsWatcher mOpsMonitor = (AppOpsWatcher)this.target;
                // Only this branch locks the watcher, so its fields change under the watcher's own
                // lock, while the VPN branch writes without one.
                synchronized (mOpsMonitor) {
                    if (active) {
                        mOpsMonitor.startTime = System.currentTimeMillis();
                        mOpsMonitor.watching = true;
                    } else {
                        long startTime = System.currentTimeMillis();
                        if (mOpsMonitor.lastChange > 0L && startTime >= mOpsMonitor.lastChange) {
                            mOpsMonitor.lastSeen = startTime - mOpsMonitor.lastChange;
                        }

                        mOpsMonitor.watching = false;
                    }
                    break;
                }
        }

    }
}
