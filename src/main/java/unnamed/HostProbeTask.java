package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

/**
 * One host of an IP range scan (IpRangeScanner runs one per address on its executor): the
 * subclass's resolveHost probes the host and reports what it finds to the listener.
 */
public abstract class HostProbeTask implements Runnable {
    public final Context context;
    public final IpRangeScanner scanner;
    public final String host;
    public final DiscoveryListener listener;

    public HostProbeTask(Context context, IpRangeScanner scanner, String host, DiscoveryListener listener) {
        this.context = context;
        this.scanner = scanner;
        this.host = host;
        this.listener = listener;
    }

    public abstract void resolveHost();

    @Override
    public void run() {
        resolveHost();
    }

    /** A new camera entry for this host's web port and the given model. */
    public final CameraSettings createSettings(int port, String model) {
        CameraSettings settings = new CameraSettings();
        settings.cameraId = CamerasDatabase.getInstance(context).generateUniqueId();
        settings.host = host;
        settings.httpPort = port;
        settings.profile = model;
        return settings;
    }
}
