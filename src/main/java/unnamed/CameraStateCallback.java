/*
 * Reacts to camera2 device lifecycle events for a CameraController2 owner. When the device opens
 * while the controller is still marked opened, it stores the device and requests a capture session
 * on the image reader's surface; otherwise it closes the new device at once. Errors and
 * disconnects close the device and clear the controller's reference, and errors are also logged
 * and forwarded as fatal. Each kind-0 branch of onOpened, onError and onDisconnected ends by
 * releasing the owner's openLock, so a thread waiting on it resumes once the open attempt settles.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraDevice;
import android.media.ImageReader;
import android.util.Log;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * CameraController2's device callback (kind 0): on open it creates the capture session on the image
 * reader's surface; an error or disconnect closes the device. Kind 1, CameraX's callback list, waits in
 * CameraStateCallback.2.java.
 */
public final class CameraStateCallback extends CameraDevice.StateCallback {
    /**
     * Picks the branch in each callback; the only constructor sets 0, and any other value would
     * fall through every switch and do nothing.
     */
    public final byte kind;
    /**
     * Held as Object and cast to CameraController2 inside the kind-0 branches.
     */
    public Object owner;

    public CameraStateCallback(CameraController2 owner) {
        this.kind = 0;
        this.owner = owner;
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onClosed(CameraDevice cameraDevice) {
        switch (this.kind) {
            case 0:
                // Kind 0 only defers to the base class here; device cleanup is done in
                // onDisconnected and onError.
                super.onClosed(cameraDevice);
                return;
        }
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onDisconnected(CameraDevice cameraDevice) {
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                // getClass() serves as a null check, throwing NullPointerException before any
                // owner state changes.
                cameraDevice.getClass();
                cameraDevice.close();
                CameraController2 cameraController2 = (CameraController2) owner;
                // The reference is cleared before the lock is released, so a thread woken by the
                // release does not see the dead device.
                cameraController2.cameraDevice = null;
                cameraController2.openLock.release();
                return;
        }
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onError(CameraDevice cameraDevice, int error) {
        String message;
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                cameraDevice.getClass();
                CameraController2 cameraController2 = (CameraController2) owner;
                switch (error) {
                    case ERROR_CAMERA_IN_USE:
                        message = "Camera in use by another app";
                        break;
                    case ERROR_MAX_CAMERAS_IN_USE:
                        message = "Max cameras in use";
                        break;
                    case ERROR_CAMERA_DISABLED:
                        message = "Camera disabled";
                        break;
                    case ERROR_CAMERA_DEVICE:
                        message = "Camera fatal error";
                        break;
                    case ERROR_CAMERA_SERVICE:
                        message = "Camera service fatal error";
                        break;
                    default:
                        message = String.format(Locale.US, "", Arrays.copyOf(new Object[]{Integer.valueOf(error)}, 1));
                        break;
                }
                Log.e("ProtocolAndroidCamera", message);
                // With no frameListener the error is only logged; otherwise it goes to the
                // listener of the buffer's source, which must be a LoggerHost.
                CodedOutputBuffer codedOutputBuffer = cameraController2.frameListener;
                if (codedOutputBuffer != null) {
                    ((LoggerHost) codedOutputBuffer.source).listener.onDecoderError(ErrorCode2.ERROR_FATAL, message);
                }
                cameraDevice.close();
                cameraController2.cameraDevice = null;
                cameraController2.openLock.release();
                return;
        }
    }

    @Override // android.hardware.camera2.CameraDevice.StateCallback
    public final void onOpened(CameraDevice cameraDevice) {
        Object owner = this.owner;
        switch (this.kind) {
            case 0:
                cameraDevice.getClass();
                // A false opened flag means the controller was closed while the open was pending,
                // so the device is closed instead of stored.
                if (!((CameraController2) owner).opened) {
                    Log.w("ProtocolAndroidCamera", "Camera already closed. Skipping onOpened.");
                    cameraDevice.close();
                } else {
                    CameraController2 cameraController2 = (CameraController2) owner;
                    cameraController2.cameraDevice = cameraDevice;
                    try {
                        try {
                            ImageReader imageReader = cameraController2.imageReader;
                            // A null image reader throws here, which escapes the inner catch (it
                            // only takes CameraAccessException), so the outer catch closes and
                            // clears the device; a CameraAccessException is only printed and
                            // leaves the device stored.
                            imageReader.getClass();
                            // The session's callbacks run on the camera's background thread, this one (which a null
                            // handler would also pick).
                            cameraDevice.createCaptureSession(java.util.Collections.singletonList(imageReader.getSurface()), cameraController2.sessionCallback, cameraController2.backgroundHandler);
                        } catch (CameraAccessException e) {
                            e.printStackTrace();
                        }
                    } catch (Throwable th) {
                        cameraDevice.close();
                        ((CameraController2) owner).cameraDevice = null;
                        th.printStackTrace();
                    }
                }
                ((CameraController2) owner).openLock.release();
                return;
        }
    }
}
