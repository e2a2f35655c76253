package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

import java.util.Map;

/**
 * A camera's video from one fixed HTTP stream URL (Agent DVR's /video.mp4): the StreamController
 * worker reads it with the native reader and decodes into the listener. headers are the request
 * headers the caller built for the URL (Basic authorization); the native reader's connect takes
 * a URL only, so they are kept here but not sent.
 */
public class FileStreamSource extends StreamController {
    public final String streamUrl;
    public final Map<String, String> headers;

    public FileStreamSource(Context context, CameraSettings settings, ModelSettings modelSettings, String streamUrl, Map<String, String> headers) {
        super(context, settings, modelSettings, 0, 0, StreamType.TYPE_FFMPEG);
        this.streamUrl = streamUrl;
        this.headers = headers;
    }

    @Override
    public String buildUrl(int protocol, boolean secondary) {
        return streamUrl;
    }
}
