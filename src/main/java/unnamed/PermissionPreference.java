package unnamed;

import android.content.Context;

import androidx.preference.Preference;

import com.dalralix.dvr.R;

/**
 * The row CameraSettingsFragment adds at the end of the internal camera's settings while the
 * camera permission is missing; it is removed once the permission is granted or the user goes to
 * the app settings.
 */
public final class PermissionPreference extends Preference {
    public PermissionPreference(Context context) {
        super(context);
        setTitle(R.string.perm_needed_camera);
        setPersistent(false);
    }
}
