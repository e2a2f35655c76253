package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

/**
 * The widget camera's device listener: keeps the newest frame the stream delivers and, on its
 * own thread (MonitorThread), makes it into a Bitmap for the widget callback. Only JPEG frames
 * (codec type 0) are made into images.
 */
public final class StreamMonitor implements VideoDecoderListener, Runnable {
    public final CameraSettings cameraSettings;
    public WidgetCameraCallback listener;
    /** 0 while running; the time it was stopped otherwise. */
    public long stoppedTime;
    public volatile boolean stopped;
    public MonitorThread thread;
    public final Object threadLock = new Object();
    private final Object frameLock = new Object();
    private byte[] frame;
    private WidgetError error;
    private String errorMessage;

    public StreamMonitor(CameraSettings cameraSettings) {
        this.cameraSettings = cameraSettings;
    }

    public String getThreadName() {
        return "WidgetMonitor-" + cameraSettings.name;
    }

    public void stop() {
        stopped = true;
        stoppedTime = System.currentTimeMillis();
        synchronized (frameLock) {
            frameLock.notifyAll();
        }
    }

    @Override
    public void onFrameDecoded(byte[] data, int offset, int length, long timestamp, VideoCodecContext codecContext) {
        if (stopped || (codecContext != null && codecContext.getCodecType() != 0)) {
            return;
        }
        synchronized (frameLock) {
            frame = java.util.Arrays.copyOfRange(data, offset, offset + length);
            frameLock.notifyAll();
        }
    }

    @Override
    public void onDecoderError(ErrorCode2 errorCode, String message) {
        reportError(WidgetError.STREAM_ERROR, message);
    }

    @Override
    public void onDecoderStatus(int flags) {
    }

    @Override
    public void onDecoderEnd() {
        reportError(WidgetError.STREAM_ERROR, "Stream ended");
    }

    public void reportError(WidgetError widgetError, String message) {
        synchronized (frameLock) {
            if (error == null) {
                error = widgetError;
                errorMessage = message;
            }
            frameLock.notifyAll();
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            byte[] data;
            WidgetError widgetError;
            String message;
            synchronized (frameLock) {
                while (!stopped && frame == null && error == null) {
                    try {
                        frameLock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                data = frame;
                widgetError = error;
                message = errorMessage;
                frame = null;
                error = null;
            }
            WidgetCameraCallback callback = listener;
            if (stopped || callback == null) {
                continue;
            }
            if (data != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    callback.onBitmapLoaded(bitmap);
                } else {
                    callback.onError(WidgetError.DECODE_ERROR, "Frame not decodable");
                }
            } else if (widgetError != null) {
                callback.onError(widgetError, message);
            }
        }
    }
}
