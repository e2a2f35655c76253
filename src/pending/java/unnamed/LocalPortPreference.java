package unnamed;

import android.content.Context;

/**
 * The camera's second (RTSP/media) port. onvifEnabled/onvifVisible record whether the model
 * speaks ONVIF (set with the port row's enabled state by CameraSettingsFragment2).
 */
public class LocalPortPreference extends PortPreference {
    public boolean onvifEnabled;
    public boolean onvifVisible;

    public LocalPortPreference(Context context) {
        super(context);
    }
}
