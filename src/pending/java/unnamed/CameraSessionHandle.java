/*
 * Contract for a closable camera capture session wrapper. It reports closed and running state,
 * exposes the input surface and input configuration, and submits single, burst or repeating
 * capture requests through Camera2 callbacks. Each submission returns an Integer and may throw
 * CameraAccessException.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import java.util.ArrayList;
import java.util.List;

public interface CameraSessionHandle extends SessionComponent, AutoCloseable {
    boolean isClosed();

    InputConfig getInternalInputConfig();

    boolean submitBurst(List list);

    boolean isRunning();

    Surface getInputSurface();

    Integer captureBurst(ArrayList requests, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException;

    Integer capture(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException;

    Integer setRepeatingBurst(ArrayList requests, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException;

    Integer setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback) throws CameraAccessException;
}
