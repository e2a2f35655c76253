package unnamed;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

/**
 * What the camera's RTSP streams share (video StreamController, audio BaseStreamProvider): the
 * camera, the URL of the current connection, a worker thread and its byte-rate meter.
 */
public abstract class StreamSession {
    public final Context context;
    public final CameraSettings settings;
    public final ModelSettings modelSettings;
    public final int capabilities;
    public final StreamType streamType;
    public final BitrateMeter meter = new BitrateMeter();
    /** The URL of the current (or last) connection. */
    public volatile String url;
    public volatile StoppableTask worker;

    public StreamSession(Context context, CameraSettings settings, ModelSettings modelSettings, int capabilities, StreamType streamType) {
        this.context = context;
        this.settings = settings;
        this.modelSettings = modelSettings;
        this.capabilities = capabilities;
        this.streamType = streamType;
    }

    /** Runs on the worker before each connection attempt. */
    public void prepare() {
    }

    /** The connection protocol (CameraSettings.PROTOCOL_*), local or remote. */
    public int getProtocol() {
        return CameraSettings.getProtocol(context, settings);
    }

    /**
     * The stream URL: the camera's own stream URL when set (with the camera's user and password
     * when it names none, as RtspStreamThread takes them), else the model's RTSP request
     * (secondary: its second stream, when it has one) on the camera's host and RTSP port.
     * Empty when there is none.
     */
    public String buildUrl(int protocol, boolean secondary) throws Exception {
        if (!TextUtils.isEmpty(settings.streamUrl)) {
            Uri typed = Uri.parse(settings.streamUrl);
            if (TextUtils.isEmpty(settings.username) || typed.getUserInfo() != null || typed.getEncodedAuthority() == null) {
                return settings.streamUrl;
            }
            String password = IntParser2.urlEncode(settings.password == null ? "" : settings.password).replace("+", "%20");
            return typed.buildUpon().encodedAuthority(IntParser2.urlEncode(settings.username) + ":" + password + "@"
                    + typed.getEncodedAuthority()).build().toString();
        }
        if (modelSettings == null) {
            return "";
        }
        String request = secondary && !TextUtils.isEmpty(modelSettings.requestRtsp2) ? modelSettings.requestRtsp2 : modelSettings.requestRtsp;
        if (TextUtils.isEmpty(request)) {
            return "";
        }
        return GeometryUtils.buildStreamUrl("rtsp", CameraSettings.getHost(context, settings),
                CameraSettings.getRtspPort(context, settings), request, settings.username, settings.password, settings.quality);
    }

    /** A held Wi-Fi multicast lock for multicast streams, else null. */
    public WifiManager.MulticastLock acquireMulticastLock() {
        if (getProtocol() != CameraSettings.PROTOCOL_RTSP_UDP_MULTICAST) {
            return null;
        }
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi == null) {
            return null;
        }
        WifiManager.MulticastLock lock = wifi.createMulticastLock("rtsp-" + settings.name);
        lock.setReferenceCounted(false);
        lock.acquire();
        return lock;
    }

    /** Asks the worker to stop; it stays referenced until it has ended (see StreamUtils.isIdle). */
    public void stopWorker() {
        StoppableTask task = worker;
        if (task != null) {
            task.requestStop();
            if (task instanceof Thread) {
                ((Thread) task).interrupt();
            }
        }
    }

    public boolean isActive() {
        return !StreamUtils.isIdle(worker) && worker.getStopTime() == 0;
    }

    /** Ready while the stream URL names a valid host (as OnvifCameraSession checks its streams). */
    public boolean isAvailable() {
        return GeometryUtils.isValidHost(url);
    }
}
