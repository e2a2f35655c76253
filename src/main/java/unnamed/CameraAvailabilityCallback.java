/*
 * Watches camera2 availability events for the camera a controller is bound to. In mode 0, the
 * camera becoming available schedules the controller's timeout runnable to run 5 seconds later on
 * its main handler, and the camera becoming unavailable cancels it. Events for other ids, or for a
 * controller with no id, are ignored. In any other mode, onCameraAvailable does nothing at all and
 * onCameraUnavailable only calls the superclass.
 */
package unnamed;

import android.hardware.camera2.CameraManager;
import android.util.Log;

/**
 * Mode 0 expects a CameraController2 target and mode 1 or any other value expects a
 * CameraEventScope. The target is cast inside each callback, so a mismatched pair throws
 * ClassCastException there. Mode 1's onCameraAvailable (CameraX's flow of available camera ids,
 * over classes in no source) waits in CameraAvailabilityCallback.2.java.
 */
public final class CameraAvailabilityCallback extends CameraManager.AvailabilityCallback {
    public final byte mode;
    public final Object target;


    public CameraAvailabilityCallback(Object target, byte mode) {
        this.mode = mode;
        this.target = target;


    }

    @Override
    public final void onCameraAvailable(String cameraId) {
        Object target = this.target;
        // Dereferences the id before the mode is checked, so a null id throws NullPointerException
        // in every mode.
        cameraId.getClass();
        switch (this.mode) {
            case 0:
                super.onCameraAvailable(cameraId);
                CameraController2 controller2 = (CameraController2) target;

                String controllerId = controller2.cameraId;

                // A null or empty controller id never matches, so nothing is scheduled.
                if (controllerId != null) {
                    if (controllerId.length() != 0) {
                        if (controllerId.equals(cameraId)) {
                            String message = "Camera \"" + controllerId + "\" available";

                            Log.i("ProtocolAndroidCamera", message);
                            // Each matching event posts another copy of the runnable.
                            // removeCallbacks in onCameraUnavailable drops every pending copy, so
                            // the runnable runs only if the camera stays available for the full
                            // 5000 ms.
                            controller2.mainHandler.postDelayed(controller2.timeoutRunnable, 5000L);
                        }
                    }
                }



                break;
        }
    }

    @Override
    public final void onCameraUnavailable(String cameraId) {
        switch (this.mode) {
            case 0:
                Object target = this.target;
                cameraId.getClass();
                super.onCameraUnavailable(cameraId);
                CameraController2 controller2 = (CameraController2) target;

                String controllerId = controller2.cameraId;
                if (controllerId != null) {
                    if (controllerId.length() != 0) {
                        if (controllerId.equals(cameraId)) {
                            LogUtil.logJoined("Camera \"", controllerId, "\" unavailable", "ProtocolAndroidCamera");
                            controller2.mainHandler.removeCallbacks(controller2.timeoutRunnable);
                        }

                    }

                }
                break;
            // Modes other than 0 skip the null check and the controller lookup.
            default:
                super.onCameraUnavailable(cameraId);
                break;
        }
    }
}
