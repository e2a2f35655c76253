package unnamed;

import android.util.Log;

/**
 * Runnables of several roles by kind. Kind 18 is CameraController2's timeoutRunnable: the camera it
 * streams has stayed available for 5 s (CameraAvailabilityCallback), so another app let it go after
 * taking it, and the controller opens it again with the same format, size and frame rate.
 */
public final class Callback22 implements Runnable {
    public final Object target;
    public final byte kind;

    public Callback22(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 18: {
                CameraController2 controller = (CameraController2) target;
                String cameraId = controller.cameraId;
                Log.i("ProtocolAndroidCamera", "Reopening camera \"" + cameraId + "\"");
                controller.close();
                try {
                    controller.open(controller.imageFormat, controller.sizeIndex, controller.frameRate, cameraId);
                } catch (Exception e) {
                    Log.e("ProtocolAndroidCamera", "Camera \"" + cameraId + "\" cannot be reopened", e);
                    CodedOutputBuffer frameListener = controller.frameListener;
                    if (frameListener != null) {
                        ((LoggerHost) frameListener.source).listener.onDecoderError(ErrorCode2.ERROR_FATAL, e.getMessage());
                    }
                }
                return;
            }
        }
    }
}
