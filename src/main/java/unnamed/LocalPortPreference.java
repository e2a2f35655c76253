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
    /** The model's port given to setDefaultValue; the "use default" toggle falls back to it. */
    public int defaultPort;

    public LocalPortPreference(Context context) {
        super(context);
    }

    @Override
    public void setDefaultValue(Object defaultValue) {
        super.setDefaultValue(defaultValue);
        if (defaultValue instanceof Integer) {
            this.defaultPort = (Integer) defaultValue;
        }
    }
}
