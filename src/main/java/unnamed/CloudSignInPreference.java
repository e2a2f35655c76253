package unnamed;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import com.dalralix.dvr.R;

/**
 * The camera settings' cloud sign-in row for a cloud vendor: pressing it opens the vendor's
 * sign-in (CameraLoginDialogs.showLoginDialog for the camera's settings); onDone runs when the
 * sign-in finishes.
 */
public class CloudSignInPreference extends Preference {
    public final CameraEntry camera;
    public final String vendor;
    public final Runnable onDone;
    public final CameraLoginDialogs loginDialogs = new CameraLoginDialogs();

    public CloudSignInPreference(Context context, CameraEntry camera, String vendor, Runnable onDone) {
        super(context);
        this.camera = camera;
        this.vendor = vendor;
        this.onDone = onDone;
        setPersistent(false);
        setTitle(String.format(context.getString(R.string.pref_cam_cloud_sign_in), vendor));
        setIcon(R.drawable.ic_lock_white_36dp);
    }

    @Override
    protected void onClick() {
        Context context = getContext();
        if (context instanceof FragmentActivity) {
            this.loginDialogs.showLoginDialog((FragmentActivity) context, this.camera.cameraSettings, this.onDone);
        }
    }
}
