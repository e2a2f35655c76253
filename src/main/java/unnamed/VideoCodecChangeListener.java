/*
 * Validates a new choice in the video codec list and stores it. The new value is parsed as an
 * integer. Values outside 0 to 4, or text that is not a number, make the listener return false, so
 * the preference keeps its old value. An accepted value is written to settings.defaultLayout, and
 * the two codec checkboxes are refreshed from the settings. Choosing 1 on a device that
 * isLegacyDevice reports also shows a warning dialog that names the device model.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import android.content.Context;
import android.os.Build;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

public final class VideoCodecChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final AppSettings settings;
    public final CheckBoxPreference hardwareCodecPref;
    public final CheckBoxPreference softwareCodecPref;
    public final Context context;

    public VideoCodecChangeListener(SettingsFragment fragment, AppSettings settings, CheckBoxPreference hardwareCodecPref, CheckBoxPreference softwareCodecPref, Context context) {
        this.fragment = fragment;
        this.settings = settings;
        this.hardwareCodecPref = hardwareCodecPref;
        this.softwareCodecPref = softwareCodecPref;
        this.context = context;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object o) {
        SettingsFragment fragment = this.fragment;
        AppSettings settings = this.settings;
        CheckBoxPreference hardwarePref = this.hardwareCodecPref;
        CheckBoxPreference softwarePref = this.softwareCodecPref;
        Context context = this.context;
        try {
            // Text that is not a number throws NumberFormatException here, which the catch below
            // turns into a false result.
            int type = Integer.parseInt((String) o);
            // For example "5" or "-1" returns false before anything is stored, and "4" is
            // accepted.
            if (type < 0 || type > 4) return false;
            settings.defaultLayout = type;
            // Runs after the field is written, so the checkboxes reflect the newly chosen value.
            SettingsFragment.updateToggles(settings, hardwarePref, softwarePref);
            if (type == 1) {
                // hardware codec - notify potential problems
                if (VideoCodecWrapper.isLegacyDevice()) {
                    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
                    builder.setTitle(R.string.video_codec_hw);
                    // The warning text is a format string, with Build.MODEL filled into its
                    // placeholder.
                    String message = String.format(fragment.getString(R.string.video_codec_hw_warning), Build.MODEL);
                    builder.setMessage(message);
                    // With a null listener, the OK button only dismisses the dialog.
                    builder.setPositiveButton(R.string.dialog_button_ok, null).show();
                }
            }
            return true;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return false;
        }
    }
}
