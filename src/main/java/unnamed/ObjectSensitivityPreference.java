package unnamed;

import android.content.Context;

/**
 * Sensitivity of object detection. It keeps the camera whose object classes the slider dialog
 * edits along with the sensitivity.
 */
public final class ObjectSensitivityPreference extends SensitivityPreference {
    public CameraEntry camera;

    public ObjectSensitivityPreference(Context context) {
        super(context);
    }
}
