package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

/** Lookups of the phone's cameras. */
public final class PhoneCameraIds {
    private PhoneCameraIds() {
    }

    /**
     * The camera to open for a stored camera id (the internal camera's host field): that id when the
     * phone has it, else the first camera, as the settings screen falls back; null when it has none.
     */
    public static String resolveCameraId(CameraManager manager, String cameraId) throws CameraAccessException {
        String[] ids = manager.getCameraIdList();
        for (String id : ids) {
            if (id.equals(cameraId)) {
                return id;
            }
        }
        return ids.length > 0 ? ids[0] : null;
    }
}
