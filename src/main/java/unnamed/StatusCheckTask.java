package unnamed;

import com.dalralix.dvr.core.CameraSettings;

import java.net.InetAddress;

/**
 * The camera settings' status row check (CameraStatusPreference2), run on its check thread.
 * Kind 0 (legacy vendors): whether the host answers a reachability ping; kind 1: whether a TCP
 * connection to host:httpPort succeeds. Status 3 ok, 4 failed; an interrupted check (a newer
 * one has started) leaves the status to the newer one.
 */
public final class StatusCheckTask implements Runnable {
    public static final int TIMEOUT_MS = 5000;

    public final CameraStatusPreference2 preference;
    public final byte kind;

    public StatusCheckTask(CameraStatusPreference2 preference, byte kind) {
        this.preference = preference;
        this.kind = kind;
    }

    @Override
    public final void run() {
        CameraSettings settings = this.preference.cameraSettings;
        boolean ok;
        if (this.kind == 0) {
            try {
                ok = InetAddress.getByName(settings.host).isReachable(TIMEOUT_MS);
            } catch (Exception e) {
                ok = false;
            }
        } else {
            ok = SocketUtils.canConnect(settings.httpPort, TIMEOUT_MS, settings.host);
        }
        if (Thread.currentThread().isInterrupted()) {
            return;
        }
        this.preference.status = ok ? 3 : CameraStatusPreference2.STATE_FAILED;
        this.preference.mainHandler.post(() -> CameraStatusPreference2.refreshSummary(this.preference));
    }
}
