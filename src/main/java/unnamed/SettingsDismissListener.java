package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import androidx.preference.PreferenceManager;

/**
 * Copies the camera's current values back into the fragment's preferences, saves them, then
 * applies the settings to the camera.
 */
public final class SettingsDismissListener implements DialogInterface.OnDismissListener {
    public final MotionDetectionFragment owner;
    public final int mode;

    public SettingsDismissListener(MotionDetectionFragment owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        MotionDetectionFragment f = this.owner;
        int action = this.mode;
        // Any exception while writing preferences is only printed. The camera settings are still
        // applied afterwards.
        try {
            // update the correct sensitivity preference based on `action`
            switch (MessageTypes.ordinalOf(action)) {
                case 0:
                    int ia = f.camera.cameraSettings.jpegQuality;
                    f.iaSensitivityPref.setValue(ia);
                    break;
                case 1:
                    int face = f.camera.cameraSettings.keepAliveSeconds;
                    f.faceSensitivityPref.setValue(face);
                    break;
                // Every ordinal other than 0 and 1 lands here. Only this branch writes the three
                // per-camera boolean keys.
                default:
                    int objVal = f.camera.cameraSettings.fps;
                    f.objectSensitivityPref.setValue(objVal);
                    SharedPreferences.Editor ed = f.getPreferenceManager().getSharedPreferences().edit();
                    boolean a = f.camera.cameraSettings.rtspTcp;
                    ed.putBoolean(CameraConfigStore.mdObjPersonKey(f.cameraId), a);
                    boolean b = f.camera.cameraSettings.rtspUdp;
                    ed.putBoolean(CameraConfigStore.mdObjPetKey(f.cameraId), b);
                    boolean c = f.camera.cameraSettings.autoReconnect;
                    ed.putBoolean(CameraConfigStore.mdObjVehicleKey(f.cameraId), c);
                    ed.apply();
                    break;
            }

            // load default shared prefs from f.getContext()
            Context ctx = f.getContext();
            SharedPreferences settings =
                    PreferenceManager.getDefaultSharedPreferences(ctx);
            SharedPreferences.Editor edEditor = settings.edit();

            // serialize current zones into a string key
            try {
                String mask = ArgChecks2.encode(f.camera.cameraSettings.motionZones);
                String key = CameraConfigStore.mdIaMaskKey(f.cameraId);
                edEditor.putString(key, mask);
            } catch (Exception e) {
                // ignore serialization failure
            }
            edEditor.apply();
        } catch (Exception e) {
            // error occurred, just print stack trace
            e.printStackTrace();
        }

        // This sits outside the try, so settings are applied even when saving failed: the camera
        // takes the stored settings again, dropping the dialog's preview-only values.
        FrameDecoder.reloadCameraSettings(f.getContext(), f.camera, f.cameraId);
    }
}
