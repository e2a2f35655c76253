package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

/**
 * A camera's RTSP video: addListener starts the worker (RtspStreamThread on the app's RtspClient,
 * or RtspVideoThread on the native FFmpeg reader) that decodes into listener; release stops it.
 */
public class StreamController extends StreamSession implements StatusDescriber {
    public final int channel;
    public volatile VideoDecoderListener listener;

    public StreamController(Context context, CameraSettings settings, ModelSettings modelSettings, int capabilities, int channel) {
        this(context, settings, modelSettings, capabilities, channel, StreamType.TYPE_FFMPEG);
    }

    public StreamController(Context context, CameraSettings settings, ModelSettings modelSettings, int capabilities, int channel, StreamType streamType) {
        super(context, settings, modelSettings, capabilities, streamType);
        this.channel = channel;
    }

    /** Sets the listener and starts a worker unless one is running. */
    public synchronized void addListener(VideoDecoderListener listener) {
        this.listener = listener;
        if (!isActive()) {
            StreamThreadBase thread = streamType == StreamType.TYPE_RTSPCLIENT
                    ? new RtspStreamThread(this, true)
                    : new RtspVideoThread(this);
            thread.setName("RtspVideo-" + settings.name);
            worker = thread;
            thread.start();
        }
    }

    /** Called by the worker once the stream is connected. */
    public void onConnected() {
    }

    /** Called by the worker's RTSP client when it starts connecting. */
    public void onConnecting() {
    }

    public synchronized void release() {
        stopWorker();
        listener = null;
    }

    @Override
    public String describe() {
        return "Video url - " + (TextUtils.isEmpty(url) ? "<empty>" : CameraUtils3.maskCredentials(url));
    }
}
