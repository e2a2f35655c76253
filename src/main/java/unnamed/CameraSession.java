package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.video.codecs.VideoCodecContext;

/**
 * The phone's own camera as a camera of the list (LazyDelegatingSource.delegate), with the settings
 * CameraSettingsFragment stores: the camera id in the host field, the frame kind in streamFormat (0 JPEG;
 * H.264 and H.265 need the video encoder of the H.264 path, which is in no source) and the index of the
 * picture size in quality (negative: the middle size). host is the running stream, null while stopped.
 */
public final class CameraSession {
    public final Context context;
    public final CameraSettings settings;
    public volatile LoggerHost host;

    public CameraSession(Context context, CameraSettings settings) {
        this.context = context;
        this.settings = settings;
    }

    /** Opens the camera; its JPEG frames and its errors go to the listener. */
    public final void start(VideoDecoderListener listener) {
        stop();
        if (settings.streamFormat != 0) {
            listener.onDecoderError(ErrorCode2.ERROR_FATAL, "H.264/H.265 encoding of the phone's camera is not in the code. Choose JPEG.");
            return;
        }
        LoggerHost host = new LoggerHost();
        host.listener = listener;
        CameraController2 controller = new CameraController2(context, false);
        CodedOutputBuffer frameListener = new CodedOutputBuffer();
        frameListener.source = host;
        frameListener.buffer = new VideoCodecContext((short) 0);
        controller.frameListener = frameListener;
        host.captureHelper = controller;
        this.host = host;
        try {
            controller.open(ImageFormat.JPEG, settings.quality, -1, settings.host);
        } catch (Exception e) {
            Log.e("ProtocolAndroidCamera", "Cannot open the camera", e);
            listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
        }
    }

    /** Closes the camera of the running stream, if any. */
    public final void stop() {
        LoggerHost host = this.host;
        this.host = null;
        if (host != null) {
            host.captureHelper.close();
        }
    }

    /** Sets the focus of the running stream's capture request; false while no request runs. */
    public final boolean setFocus(FocusSetting focus) {
        LoggerHost host = this.host;
        if (host == null) {
            return false;
        }
        CameraController2 controller = host.captureHelper;
        CaptureRequest.Builder builder = controller.previewBuilder;
        if (builder == null) {
            return false;
        }
        CaptureRequest.Key<Integer> key = CaptureRequest.CONTROL_AF_MODE;
        builder.set(key, focus.afMode);
        CaptureRequest request = builder.build();
        controller.storeSetting(builder, key);
        controller.updateRepeatingRequest(request);
        return true;
    }
}
