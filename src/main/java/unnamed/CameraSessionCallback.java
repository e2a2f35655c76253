package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

/**
 * CameraController2's capture-session callback: once the session on the image reader's surface is
 * configured, it runs the preview request (with the stored control settings) as the repeating
 * request; a session that cannot be configured is reported to the stream's listener.
 */
public final class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    public final CameraController2 controller;

    public CameraSessionCallback(CameraController2 controller) {
        this.controller = controller;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        CameraController2 controller = this.controller;
        controller.captureSession = session;
        CaptureRequest request = controller.createPreviewRequest();
        if (request != null) {
            controller.updateRepeatingRequest(request);
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        String message = "Camera \"" + controller.cameraId + "\" capture session could not be configured";
        Log.e("ProtocolAndroidCamera", message);
        CodedOutputBuffer frameListener = controller.frameListener;
        if (frameListener != null) {
            ((LoggerHost) frameListener.source).listener.onDecoderError(ErrorCode2.ERROR_FATAL, message);
        }
    }
}
