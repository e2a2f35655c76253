package unnamed;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The scanner role of MultiModeHolder (its mode 2), on its own: the discovery tasks of the LAN
 * scanner with one progress counter each, or the single hostname task. Each piece of scanner state
 * is taken from the previous session when present, so a rebuilt session keeps the IP range,
 * hostname settings, scan mode and task map.
 */
public final class DiscoverySession {
    /** Application context handed to every task. */
    public final Context primary;
    /** The scanner screen that receives progress and found cameras. */
    public final ScanCallbacks secondary;
    /** At most five discovery tasks run at once; the others wait in the pool's queue. */
    public final ExecutorService tertiary;
    public final IpRangeScanner quaternary;
    public final HostnameScanParams extra;
    /** Probes found cameras. */
    public final MultiRoleHolder items;
    /** Unless set, the IP range scanner is one of the LAN tasks. */
    public final boolean enabled;
    public ScanMode target;
    /** Task to progress counter, in start order. */
    public LinkedHashMap cache;

    public DiscoverySession(Context context, ScanCallbacks repository, DiscoverySession previous, boolean z) {
        this.primary = context;
        this.secondary = repository;
        this.enabled = z;
        this.tertiary = Executors.newFixedThreadPool(5);
        IpRangeScanner ipRangeScanner;
        if (previous == null || (ipRangeScanner = previous.quaternary) == null) {
            ipRangeScanner = new IpRangeScanner();
        }
        this.quaternary = ipRangeScanner;
        HostnameScanParams hostname;
        if (previous == null || (hostname = previous.extra) == null) {
            hostname = new HostnameScanParams();
            // A fresh hostname scan defaults to port 80.
            hostname.port = 80;
        }
        this.extra = hostname;
        this.items = new MultiRoleHolder(context, repository);
        ScanMode scanMode;
        if (previous != null) {
            // setScanMode writes target while holding this lock, so target is read under the same
            // lock.
            synchronized (previous) {
                scanMode = previous.target;
            }
            if (scanMode == null) {
                scanMode = ScanMode.SCANNER_LAN;
            }
        } else {
            scanMode = ScanMode.SCANNER_LAN;
        }
        this.target = scanMode;
        LinkedHashMap map;
        // A reused map keeps its old progress values. start sets them back to 0 before starting.
        if (previous == null || (map = previous.cache) == null) {
            map = createScannerMap();
        }
        this.cache = map;
    }

    /**
     * Each strategy gets its own progress counter starting at 0, in the order start connects and
     * submits the tasks.
     */
    public final LinkedHashMap createScannerMap() {
        LinkedHashMap<ConnectTask, AtomicInteger> result = new LinkedHashMap<>();
        ConnectTask[] tasks = {
                new CameraDiscovery((byte) 4),
                new FoscamDiscoverer((byte) 1),
                new CameraDiscoveryThread((byte) 1),
                new FoscamDiscoverer((byte) 0),
                new CameraDiscoveryThread((byte) 0),
                new CameraDiscovery((byte) 1),
                new CameraBroadcastScanner(),
                new ReolinkDiscovery(),
                new TapoDiscoverer(),
                new EscamDiscoverer((byte) 1),
                new CameraDiscovery((byte) 3),
                new CameraDiscovery((byte) 2),
                new TutkDeviceDiscovery(),
                new LanScanner(),
                new CameraDiscovery((byte) 0),
                new XiongmaiDiscoveryTask(),
                new EscamDiscoverer((byte) 0),
        };
        for (ConnectTask task : tasks) {
            result.put(task, new AtomicInteger());
        }
        if (!this.enabled) {
            result.put(this.quaternary, new AtomicInteger());
        }
        return result;
    }

    /**
     * LAN mode rebuilds the full strategy map with fresh counters; any other mode runs only the
     * hostname task. Tasks already running are not stopped.
     */
    public final synchronized void setScanMode(ScanMode scanMode) {
        this.target = scanMode;
        if (scanMode == ScanMode.SCANNER_LAN) {
            this.cache = createScannerMap();
        } else {
            LinkedHashMap<ConnectTask, AtomicInteger> map = new LinkedHashMap<>();
            map.put(this.extra, new AtomicInteger());
            this.cache = map;
        }
    }

    /**
     * Resets all progress counters, then starts every task in map order. Each task receives the
     * context and listener before it is queued. An exception from one task ends the loop; it is
     * only printed.
     */
    public final void start(boolean probe, boolean showUnknown) {
        DiscoveryListener listener = new DiscoveryListener(this, probe, showUnknown);
        for (Object counter : this.cache.values()) {
            ((AtomicInteger) counter).set(0);
        }
        try {
            for (Object task : this.cache.keySet()) {
                ((ConnectTask) task).connect(this.primary, listener);
                this.tertiary.execute((ConnectTask) task);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Interrupts running tasks and drops queued ones; every counter is set to 100. The pool
     * rejects later tasks, so a stopped session is replaced by a new one.
     */
    public final void stop() {
        this.tertiary.shutdownNow();
        for (Object o : this.cache.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            ((ConnectTask) entry.getKey()).interrupt();
            ((AtomicInteger) entry.getValue()).set(100);
        }
        ((ExecutorService) this.items.quinary).shutdownNow();
    }

    @Override
    public final String toString() {
        ScanMode scanMode;
        synchronized (this) {
            scanMode = this.target;
        }
        if (scanMode == ScanMode.SCANNER_LAN) {
            return this.quaternary.toString();
        }
        return String.valueOf(this.extra.hostname);
    }
}
