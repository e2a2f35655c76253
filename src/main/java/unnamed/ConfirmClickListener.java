package unnamed;

import android.content.DialogInterface;

import com.dalralix.dvr.core.CameraSettings;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * "Yes" of CameraSettingsFragment2's question whether a camera whose vendor or model is not in the
 * vendors database should use the default one (kind 2): the camera takes the default vendor and
 * model of new cameras, is saved, and the screen is filled as onResume would have done.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final CameraSettingsFragment2 fragment;
    public final AtomicBoolean yesPressed;
    public final byte kind;

    public ConfirmClickListener(CameraSettingsFragment2 fragment, AtomicBoolean yesPressed, byte kind) {
        this.fragment = fragment;
        this.yesPressed = yesPressed;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        yesPressed.set(true);
        CameraSettings defaults = new CameraSettings();
        CameraSettings settings = fragment.mCamera.cameraSettings;
        settings.manufacturer = defaults.manufacturer;
        settings.profile = defaults.profile;
        fragment.saveSettings(settings);
        fragment.updateFromSettings();
        fragment.updatePortEnabled(settings.streamFormat);
    }
}
