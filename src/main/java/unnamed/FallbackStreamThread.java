package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

/**
 * A camera's RTSP video on the common StreamController path, for sources that know their RTSP
 * address themselves: url, when a caller sets it (ONVIF's streamUri with the credentials), is
 * played as it is; a Frigate camera without its own stream URL plays the selected camera's first
 * go2rtc stream from the Frigate server's RTSP restream port (8554).
 */
public final class FallbackStreamThread extends StreamController {
    /** go2rtc's RTSP restream port on a Frigate server. */
    public static final int FRIGATE_RTSP_PORT = 8554;

    public final FrigateEventSource owner;

    public FallbackStreamThread(Context context, CameraSettings settings, ModelSettings modelSettings, int capabilities, int channel) {
        super(context, settings, modelSettings, capabilities, channel);
        this.owner = null;
    }

    public FallbackStreamThread(Context context, CameraSettings settings, ModelSettings modelSettings, int capabilities, int channel, StreamType streamType) {
        super(context, settings, modelSettings, capabilities, channel, streamType);
        this.owner = null;
    }

    public FallbackStreamThread(FrigateEventSource owner, Context context, CameraSettings settings, ModelSettings modelSettings, int channel) {
        super(context, settings, modelSettings, owner.getChannelCount(), channel);
        this.owner = owner;
    }

    @Override
    public String buildUrl(int protocol, boolean secondary) throws Exception {
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        if (owner != null && TextUtils.isEmpty(settings.streamUrl)) {
            FrigateCamera camera = owner.loadCamera();
            String stream = camera.streams.isEmpty() ? camera.name : camera.streams.get(0);
            return frigateRtspUrl(CameraSettings.getHost(context, settings), stream);
        }
        return super.buildUrl(protocol, secondary);
    }

    /** rtsp://host:8554/stream, the go2rtc restream of one Frigate stream. */
    public static String frigateRtspUrl(String host, String stream) {
        return "rtsp://" + host + ":" + FRIGATE_RTSP_PORT + "/" + stream;
    }
}
