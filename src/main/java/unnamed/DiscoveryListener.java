package unnamed;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Collects what the discovery tasks of one scan run report. Each task has its own progress
 * counter in the session's task map; the scan's progress is their mean, and the scan is finished
 * when every task has reached 100. Cameras found after the scan was stopped are dropped.
 */
public final class DiscoveryListener {
    public final DiscoverySession session;
    /** Each found camera is also probed (for default passwords and other weaknesses). */
    public final boolean probeEnabled;
    /** Hosts without a known camera are listed too. */
    public final boolean probeReady;

    public DiscoveryListener(DiscoverySession session, boolean probeEnabled, boolean probeReady) {
        this.session = session;
        this.probeEnabled = probeEnabled;
        this.probeReady = probeReady;
    }

    public final void onProgress(ConnectTask task, int progress) {
        DiscoverySession session = this.session;
        int total = 0;
        int count = 0;
        synchronized (session) {
            LinkedHashMap<?, ?> tasks = (LinkedHashMap<?, ?>) session.cache;
            AtomicInteger counter = (AtomicInteger) tasks.get(task);
            if (counter != null) {
                counter.set(Math.min(progress, 100));
            }
            for (Map.Entry<?, ?> entry : tasks.entrySet()) {
                total += ((AtomicInteger) entry.getValue()).get();
                count++;
            }
        }
        int mean = count == 0 ? 100 : total / count;
        ScanCallbacks callbacks = (ScanCallbacks) session.secondary;
        if (mean >= 100) {
            // The scanner screen's end of scan (idle state, results kept); its onScanFinished
            // is the scan-running state, which clears the results.
            callbacks.onScanStopped();
        } else {
            callbacks.onScanProgress(mean);
        }
    }

    public final void onCameraFound(ConnectTask task, CameraSettings settings, VendorSettings.ModelSettings model) {
        DiscoverySession session = this.session;
        if (((ExecutorService) session.tertiary).isShutdown()) {
            return;
        }
        ((ScanCallbacks) session.secondary).onModelSelected(settings, model);
        if (this.probeEnabled) {
            ((MultiRoleHolder) session.items).probeCamera(settings);
        }
    }
}
