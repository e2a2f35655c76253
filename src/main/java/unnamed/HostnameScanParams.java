package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

import java.util.concurrent.ExecutorService;

/**
 * The scanner's hostname mode: one host typed in by the user (with its web port, credentials and
 * https choice) is listed and probed for its camera model.
 */
public final class HostnameScanParams implements ConnectTask {
    public String hostname;
    public int port;
    public String username;
    public String password;
    public boolean https;
    public Context context;
    public DiscoveryListener listener;

    @Override
    public final void connect(Context context, DiscoveryListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void interrupt() {
    }

    @Override
    public final String toString() {
        return String.valueOf(hostname);
    }

    @Override
    public final void run() {
        listener.onProgress(this, 1);
        String host = hostname;
        if (host != null && host.length() > 0) {
            CameraSettings settings = new CameraSettings();
            settings.cameraId = CamerasDatabase.getInstance(context).generateUniqueId();
            settings.name = host;
            settings.host = host;
            settings.httpPort = port;
            settings.username = username == null ? "" : username;
            settings.password = password == null ? "" : password;
            settings.useHttps = https;
            DiscoverySession session = listener.session;
            if (!((ExecutorService) session.tertiary).isShutdown()) {
                session.secondary.onCameraChanged(settings);
                if (listener.probeEnabled) {
                    ((MultiRoleHolder) session.items).probeCamera(settings);
                }
            }
        }
        listener.onProgress(this, 100);
    }
}
