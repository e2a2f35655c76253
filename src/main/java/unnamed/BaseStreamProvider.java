package unnamed;

import android.content.Context;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

/**
 * A camera's RTSP audio receive: onReset starts the worker (RtspAudioThread, on RtspClient or the
 * native FFmpeg reader) that reports to callbacks; onDisconnect stops it. audioSource tells
 * whether the audio comes from the video stream or a stream of its own.
 */
public class BaseStreamProvider extends StreamSession implements CameraStreamListener {
    public final StreamAudioSource audioSource;
    public volatile AudioCodecCallbacks callbacks;
    public ArloErrorHandler errorHandler;

    public BaseStreamProvider(Context context, CameraSettings settings, ModelSettings modelSettings, int capabilities, StreamAudioSource audioSource) {
        this(context, settings, modelSettings, capabilities, audioSource, StreamType.TYPE_FFMPEG);
    }

    public BaseStreamProvider(Context context, CameraSettings settings, ModelSettings modelSettings, int capabilities, StreamAudioSource audioSource, StreamType streamType) {
        super(context, settings, modelSettings, capabilities, streamType);
        this.audioSource = audioSource;
    }

    @Override
    public void onPlaybackRequested(AudioCodecCallbacks callbacks, ArloErrorHandler errorHandler) {
        this.callbacks = callbacks;
        this.errorHandler = errorHandler;
    }

    /** Starts receiving audio unless a worker is running. */
    @Override
    public synchronized void onReset() {
        if (!isActive()) {
            RtspAudioThread thread = streamType == StreamType.TYPE_RTSPCLIENT
                    ? new RtspAudioThread(this, true)
                    : new RtspAudioThread(this);
            thread.setName("RtspAudio-" + settings.name);
            worker = thread;
            thread.start();
        }
    }

    /** Stops receiving audio. */
    @Override
    public synchronized void onDisconnect() {
        stopWorker();
    }

    /** True while audio is being received. */
    public boolean hasAlarms() {
        return isActive();
    }
}
