/*
 * Validates and applies one camera-setting preference change for CameraSettingsFragment2, with
 * kind choosing the setting: 0 is the HTTP port, 1 the protocol, 2 the RTSP port, 3 the vendor, 4
 * the model, 5 the UID text, and any other value the host. Accepted values are written into the
 * fragment's CameraWrapper settings, and then the status preference runs its check again. Under
 * the androidx Preference contract, a false return rejects the change. The port and host cases
 * call FrameDecoder.reloadCameraSettings before writing, so the one edited field is written after
 * whatever that call loads.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import androidx.preference.Preference;
import android.text.TextUtils;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.core.VendorSettings.ModelSettings;

public final class PreferenceChangeHandler5 implements Preference.OnPreferenceChangeListener {
    public final CameraSettingsFragment2 host;
    public final Context context;
    /**
     * Fixed per instance, so one listener class serves all seven settings by switching on it.
     */
    public final byte kind;

    public PreferenceChangeHandler5(CameraSettingsFragment2 cameraSettingsFragment2, Context context, byte kind) {
        this.kind = kind;
        this.host = cameraSettingsFragment2;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object value) {
        final byte k = this.kind;
        final Context ctx = this.context;
        final CameraSettingsFragment2 fragment = this.host;
        switch (k) {
            case 0:
                try {
                    // Non-numeric text and values outside 0..65535 both return false, so the
                    // preference keeps its old value.
                    int j = Integer.parseInt((String) value);
                    if (j < 0 || j > 65535) {
                        return false;
                    }
                    // The reload comes first and the port is set after it, so the new value is the
                    // last write.
                    FrameDecoder.reloadCameraSettings(ctx, fragment.mCamera, fragment.mCameraId);
                    CameraWrapper cameraWrapper = fragment.mCamera;
                    cameraWrapper.cameraSettings.httpPort = j;
                    fragment.statusPreference.startCheck(cameraWrapper.getPorts(), fragment.mCamera.cameraSettings);
                    return true;
                } catch (NumberFormatException e) {
                    return false;
                }
            case 1:
                try {
                    short newProtocol = Short.parseShort((String) value);
                    // The default RTSP port is worked out twice, once for the protocol the
                    // fragment reports now and once for the chosen one. It is 554 unless the model
                    // has settings and flag 8 is missing, flag 2 is missing or isMediaType holds
                    // for that protocol; in that case it is the model's defaultCustomPort.
                    short protocol = fragment.getProtocolValue();
                    ModelSettings modelSettings = fragment.mCamera.modelSettings;
                    int oldDefaultPort = 554;
                    if (modelSettings != null) {
                        int ports = fragment.mCamera.getPorts();
                        if (!DeviceUtils.hasFlag(8, ports) || !DeviceUtils.hasFlag(2, ports) || FrameDecoder.isMediaType(ports, protocol)) {
                            oldDefaultPort = modelSettings.defaultCustomPort;
                        }
                    }
                    modelSettings = fragment.mCamera.modelSettings;
                    int newDefaultPort = 554;
                    if (modelSettings != null) {
                        int ports = fragment.mCamera.getPorts();
                        if (!DeviceUtils.hasFlag(8, ports) || !DeviceUtils.hasFlag(2, ports) || FrameDecoder.isMediaType(ports, newProtocol)) {
                            newDefaultPort = modelSettings.defaultCustomPort;
                        }
                    }
                    // Only a port still equal to the old default follows the switch. For example,
                    // with an old default of 554 and a defaultCustomPort of 88, a port at 554
                    // becomes 88 and its preference text is updated, while a user-set 600 is kept.
                    if (oldDefaultPort != newDefaultPort) {
                        CameraSettings cs = fragment.mCamera.cameraSettings;
                        if (cs.rtspPort == oldDefaultPort) {
                            cs.rtspPort = newDefaultPort;
                            fragment.rtspPortPreference.setText(Integer.toString(newDefaultPort));
                        }
                    }
                    fragment.updatePortEnabled(newProtocol);
                    // Each category is emptied before it is rebuilt, so preferences built for the
                    // old protocol don't stay next to the new ones.
                    fragment.mainCategory.removeAll();
                    fragment.updateMainPreferences(fragment.mCamera.cameraSettings.manufacturer, fragment.mCamera.cameraSettings.profile, newProtocol);
                    fragment.loginCategory.removeAll();
                    fragment.updateLoginPreferences(fragment.mCamera.cameraSettings.manufacturer, fragment.mCamera.cameraSettings.profile, newProtocol);
                    // The warning is informational only and has no effect on the return value.
                    if (FrameDecoder.isFoscamOrEbode(newProtocol, fragment.vendorPreference.getValue())) {
                        int theme = 0;
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ctx, 0).setTitle("Warning!");
                        builder.setMessage("Foscam P2P support is in beta! Only one camera can be watched via P2P in a time.");
                        builder.setPositiveButton(R.string.dialog_button_close, null).show();
                    }
                } catch (NumberFormatException e) {
                }
                // An unparsable protocol skips every update above but still returns true, so the
                // value is stored.
                return true;
            case 2:
                try {
                    int port = Integer.parseInt((String) value);
                    // Same range rule as the HTTP port: out-of-range or non-numeric input returns
                    // false.
                    if (port >= 0 && port <= 65535) {
                        FrameDecoder.reloadCameraSettings(ctx, fragment.mCamera, fragment.mCameraId);
                        fragment.mCamera.cameraSettings.rtspPort = port;
                        fragment.statusPreference.startCheck(fragment.mCamera.getPorts(), fragment.mCamera.cameraSettings);
                        return true;
                    }
                    return false;
                } catch (NumberFormatException e) {
                    return false;
                }
            // Vendor and model changes are always accepted, and the fragment does the follow-up
            // work.
            case 3:
                fragment.onVendorChanged(ctx, (String) value);
                return true;
            case 4:
                fragment.onModelSelected(ctx, (String) value);
                return true;
            case 5:
                final String t = (String) value;
                // Empty text passes silently. A non-empty value that fails isValidUid shows an
                // error dialog but is still accepted.
                if (!TextUtils.isEmpty(t) && !fragment.isValidUid(t)) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(ctx, 0);
                    builder.setMessage(R.string.pref_cam_p2p_error_dialog);
                    builder.setPositiveButton(R.string.dialog_button_ok, null).show();
                }
                return true;
            default:
                final CameraSettingsFragment2 cameraSettingsFragment2 = fragment;
                final Context context = ctx;
                final String s = (String) value;
                final HostnameItemView viewHostname = cameraSettingsFragment2.hostnamePreference;
                final PortPreference viewHttpPort = cameraSettingsFragment2.httpPortPreference;
                final SwitchPreference2 viewConnType = cameraSettingsFragment2.connectionTypePreference;
                final PasswordPreference2 viewUsername = cameraSettingsFragment2.usernamePreference;
                final PasswordPreference viewPassword = cameraSettingsFragment2.passwordPreference;
                // validateHostUrl gets the new text together with the hostname, HTTP port,
                // connection-type, username and password preferences. Its result is the return
                // value, so a failed check rejects the change.
                final boolean validated = FrameDecoder.validateHostUrl(context, s, viewHostname, viewHttpPort, viewConnType, viewUsername, viewPassword);
                try {
                    String text = s;
                    // On failure the settings are still reloaded and checked again, but with the
                    // hostname preference's current text instead of the rejected value.
                    if (!validated) {
                        text = cameraSettingsFragment2.hostnamePreference.getText();
                    }
                    FrameDecoder.reloadCameraSettings(context, cameraSettingsFragment2.mCamera, cameraSettingsFragment2.mCameraId);
                    cameraSettingsFragment2.mCamera.cameraSettings.host = text;
                    cameraSettingsFragment2.statusPreference.startCheck(cameraSettingsFragment2.mCamera.getPorts(), cameraSettingsFragment2.mCamera.cameraSettings);
                } catch (NumberFormatException e) {
                }
                return validated;
        }
    }
}
