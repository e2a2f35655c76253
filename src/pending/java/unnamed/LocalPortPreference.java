package unnamed;

import android.content.Context;

/**
 * The camera's second (RTSP/media) port. showHttpOption/allowZero record whether the model
 * speaks ONVIF (set with the port row's enabled state by CameraSettingsFragment2 and
 * CameraAdvancedSettingsFragment).
 */
public class LocalPortPreference extends PortPreference {
    public boolean allowZero;
    public boolean showHttpOption;

    public LocalPortPreference(Context context) {
        super(context);
    }
}
