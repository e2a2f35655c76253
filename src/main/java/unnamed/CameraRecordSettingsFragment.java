/*
 * Builds, for one camera, the preference screen that controls how and where that camera records: a
 * frame-rate and timelapse pair at the top, then local storage, an optional cloud group, an FTP
 * group and a Telegram group. onCreate resolves the camera from the fragment arguments through the
 * shared cameras database. It then creates every preference with a per-camera key from
 * CameraConfigStore, so each camera keeps its own stored values, and installs the finished screen.
 * onResume runs after onCreate and relies on the fields it filled; it sets the action bar title
 * and adjusts which preferences are enabled before handing on to the base class.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import android.text.InputType;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

public class CameraRecordSettingsFragment extends BasePreferenceFragment {
    /**
     * Index of the camera being edited, read from the fragment arguments, or -1 when the extra is
     * absent.
     */
    public int cameraId;
    public CheckBoxPreference ftpEnablePref;
    public RefreshPreference ftpQuotaPref;
    public CheckBoxPreference sdEnablePref;
    /**
     * Stays null when cloud is not supported, because the cloud group is only built in that case;
     * cloudQuotaPref behaves the same way.
     */
    public CheckBoxPreference cloudEnablePref;
    public RefreshPreference cloudQuotaPref;
    /**
     * Frame rate for local recording; onResume ties its enabled state to timelapsePref.
     */
    public FloatEditTextPreference sdFpsPref;
    public RefreshPreference sdQuotaPref;
    public CheckBoxPreference telegramPref;
    public CheckBoxPreference timelapsePref;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Context requireContext = requireContext();
        // The same index feeds both the database lookup and every per-camera preference key below.
        this.cameraId = getArguments().getInt("com.dalralix.dvr.preference.extra.CAMERA_ID", -1);
        // Lazily create and load the shared cameras database
        CamerasDatabase database = CamerasDatabase.instance;
        if (database == null) {
            // The second read inside the lock covers two threads that both saw null, so only the
            // first one in creates and loads a database.
            synchronized (CamerasDatabase.lock) {
                database = CamerasDatabase.instance;
                if (database == null) {
                    database = new CamerasDatabase();
                    CamerasDatabase.instance = database;
                    database.load(requireContext);
                    Log.i("", "Loaded cameras database");
                }
            }
        }
        // The camera is looked up by index; its settings supply the name that each clear-archive
        // preference is bound to.
        CameraWrapper byIndex = database.getByIndex(this.cameraId);
        // Setup stops here if no camera exists at that index, before any preference is created.
        CoreUtils.assertNotNull(byIndex, "Camera " + this.cameraId + " cannot be found");
        CameraSettings cameraSettings = byIndex.cameraSettings;
        // Every preference is added to this screen first, and the screen is installed only at the
        // end of onCreate.
        PreferenceScreen createPreferenceScreen = getPreferenceManager().createPreferenceScreen(requireContext);
        FloatEditTextPreference fpsPreference = new FloatEditTextPreference(requireContext, (byte) 1);
        // Sets the lower bound to 0; the decimal input type below lets fractional rates such as
        // 2.5 be typed.
        fpsPreference.minValue = 0.0f;
        this.sdFpsPref = fpsPreference;
        fpsPreference.setDialogTitle(R.string.pref_cam_record_sd_fps_dialog_title);
        // A key derived from cameraId keeps this rate apart from other cameras' rates.
        this.sdFpsPref.setKey(CameraConfigStore.recordingSdFpsKey(this.cameraId));
        this.sdFpsPref.setTitle(R.string.pref_cam_record_sd_fps_title);
        this.sdFpsPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Selecting all on focus makes a typed value replace the old one instead of being appended
        // to it.
        this.sdFpsPref.getEditText().setSelectAllOnFocus(true);
        // The default is boxed as a Float, so it has the same type as the values this preference
        // holds.
        this.sdFpsPref.setDefaultValue(Float.valueOf(5.0f));
        this.sdFpsPref.setIcon(R.drawable.ic_filmstrip_white_36dp);
        createPreferenceScreen.addPreference(this.sdFpsPref);
        this.timelapsePref = new CheckBoxPreference(requireContext);
        this.timelapsePref.setKey(CameraConfigStore.recordingTimelapseKey(this.cameraId));
        this.timelapsePref.setTitle(R.string.pref_cam_record_timelapse_title);
        // The number 10 fills the placeholder in the summary resource.
        this.timelapsePref.setSummary(String.format(getString(R.string.pref_cam_record_timelapse_summary), 10));
        this.timelapsePref.setDefaultValue(Boolean.FALSE);
        this.timelapsePref.setOnPreferenceChangeListener(new PreferenceChangeHandler4(this, (byte) 5));
        this.timelapsePref.setIcon(R.drawable.ic_timelapse_white_36dp);
        createPreferenceScreen.addPreference(this.timelapsePref);
        PreferenceCategory preferenceCategory = new PreferenceCategory(requireContext);
        // Group titles come from string resources and are upper-cased at runtime, so the resources
        // themselves need no capitals.
        preferenceCategory.setTitle(getString(R.string.pref_cam_record_sd_group_title).toUpperCase());
        createPreferenceScreen.addPreference(preferenceCategory);
        this.sdEnablePref = new CheckBoxPreference(requireContext);
        this.sdEnablePref.setKey(CameraConfigStore.recordingSdKey(this.cameraId));
        this.sdEnablePref.setTitle(R.string.pref_cam_record_sd_do_title);
        this.sdEnablePref.setSummary(R.string.pref_cam_record_sd_do_h264_summary);
        this.sdEnablePref.setDefaultValue(Boolean.TRUE);
        // The icon depends on whether AppComponents reports a TV device.
        this.sdEnablePref.setIcon(AppComponents.get(requireContext).isTv ? R.drawable.ic_television_white_36dp : R.drawable.ic_cellphone_android_white_36dp);
        preferenceCategory.addPreference(this.sdEnablePref);
        this.sdQuotaPref = new RefreshPreference(requireContext, (byte) 0);
        this.sdQuotaPref.setDialogTitle(R.string.pref_cam_record_sd_quota_dialog_title);
        this.sdQuotaPref.setKey(CameraConfigStore.recordingSdQuotaKey(this.cameraId));
        this.sdQuotaPref.setTitle(R.string.pref_cam_record_sd_quota_title);
        this.sdQuotaPref.setSummary(R.string.pref_cam_record_sd_quota_summary);
        // Defaults to 500; the number input class without the decimal flag accepts whole numbers
        // only.
        this.sdQuotaPref.setDefaultValue(500);
        this.sdQuotaPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        this.sdQuotaPref.getEditText().setSelectAllOnFocus(true);
        this.sdQuotaPref.setIcon(R.drawable.ic_pencil_white_36dp);
        preferenceCategory.addPreference(this.sdQuotaPref);
        // The first argument tells the three clear-archive preferences apart: 0 here in the local
        // group, 1 in the cloud group and 2 in the FTP group; each also gets the camera's name.
        ClearArchivePreference clearArchivePreference = new ClearArchivePreference(0, requireContext, cameraSettings.name);
        clearArchivePreference.setDialogTitle(R.string.pref_cam_record_sd_clear_dialog_title);
        clearArchivePreference.setTitle(R.string.pref_cam_record_sd_clear_title);
        clearArchivePreference.setSummary(R.string.pref_cam_record_sd_clear_summary);
        clearArchivePreference.setPositiveButtonText(R.string.menu_manage_delete_text);
        clearArchivePreference.setNegativeButtonText(R.string.dialog_button_cancel);
        clearArchivePreference.setIcon(R.drawable.ic_delete_white_36dp);
        preferenceCategory.addPreference(clearArchivePreference);
        // The whole cloud group, and with it cloudEnablePref and cloudQuotaPref, exists only when
        // cloud is supported.
        if (PlatformUtils.isCloudSupported(requireContext)) {
            PreferenceCategory preferenceCategory2 = new PreferenceCategory(requireContext);
            preferenceCategory2.setTitle(getString(R.string.pref_cam_record_cloud_group_title).toUpperCase());
            createPreferenceScreen.addPreference(preferenceCategory2);
            this.cloudEnablePref = new CheckBoxPreference(requireContext);
            this.cloudEnablePref.setKey(CameraConfigStore.recordingCloudKey(this.cameraId));
            // The title is formatted with the cloud name through FrameDecoder instead of being a
            // fixed resource.
            this.cloudEnablePref.setTitle(FrameDecoder.formatWithCloudName(requireContext, R.string.pref_cam_record_cloud_do_title));
            this.cloudEnablePref.setSummary(R.string.pref_cam_record_cloud_do_h264_summary);
            this.cloudEnablePref.setDefaultValue(Boolean.FALSE);
            // The cloud, FTP and Telegram switches share one change-handler class, told apart only
            // by the byte passed to it (9, 10 and 11).
            this.cloudEnablePref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(requireContext, (byte) 9));
            this.cloudEnablePref.setIcon(R.drawable.ic_cloud_white_36dp);
            preferenceCategory2.addPreference(this.cloudEnablePref);
            this.cloudQuotaPref = new RefreshPreference(requireContext, (byte) 0);
            // The cloud quota reuses the local-storage dialog, title and summary resources; only
            // its key differs.
            this.cloudQuotaPref.setDialogTitle(R.string.pref_cam_record_sd_quota_dialog_title);
            this.cloudQuotaPref.setKey(CameraConfigStore.recordingCloudQuotaKey(this.cameraId));
            this.cloudQuotaPref.setTitle(R.string.pref_cam_record_sd_quota_title);
            this.cloudQuotaPref.setSummary(R.string.pref_cam_record_sd_quota_summary);
            this.cloudQuotaPref.setDefaultValue(500);
            this.cloudQuotaPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
            this.cloudQuotaPref.getEditText().setSelectAllOnFocus(true);
            this.cloudQuotaPref.setIcon(R.drawable.ic_pencil_white_36dp);
            preferenceCategory2.addPreference(this.cloudQuotaPref);
            ClearArchivePreference clearArchivePreference2 = new ClearArchivePreference(1, requireContext, cameraSettings.name);
            clearArchivePreference2.setDialogTitle(R.string.pref_cam_record_sd_clear_dialog_title);
            clearArchivePreference2.setTitle(R.string.pref_cam_record_sd_clear_title);
            clearArchivePreference2.setSummary(R.string.pref_cam_record_sd_clear_summary);
            clearArchivePreference2.setPositiveButtonText(R.string.menu_manage_delete_text);
            clearArchivePreference2.setNegativeButtonText(R.string.dialog_button_cancel);
            clearArchivePreference2.setIcon(R.drawable.ic_delete_white_36dp);
            preferenceCategory2.addPreference(clearArchivePreference2);
        }
        // The FTP group is built on every device, unlike the cloud group.
        PreferenceCategory preferenceCategory3 = new PreferenceCategory(requireContext);
        preferenceCategory3.setTitle(getString(R.string.pref_cam_record_ftp_group_title).toUpperCase());
        createPreferenceScreen.addPreference(preferenceCategory3);
        this.ftpEnablePref = new CheckBoxPreference(requireContext);
        this.ftpEnablePref.setKey(CameraConfigStore.recordingFtpKey(this.cameraId));
        this.ftpEnablePref.setTitle(R.string.pref_cam_record_ftp_do_title);
        this.ftpEnablePref.setSummary(R.string.pref_cam_record_ftp_do_h264_summary);
        this.ftpEnablePref.setDefaultValue(Boolean.FALSE);
        this.ftpEnablePref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(requireContext, (byte) 10));
        this.ftpEnablePref.setIcon(R.drawable.ic_server_white_36dp);
        preferenceCategory3.addPreference(this.ftpEnablePref);
        this.ftpQuotaPref = new RefreshPreference(requireContext, (byte) 0);
        this.ftpQuotaPref.setDialogTitle(R.string.pref_cam_record_sd_quota_dialog_title);
        this.ftpQuotaPref.setKey(CameraConfigStore.recordingFtpQuotaKey(this.cameraId));
        this.ftpQuotaPref.setTitle(R.string.pref_cam_record_sd_quota_title);
        this.ftpQuotaPref.setSummary(R.string.pref_cam_record_sd_quota_summary);
        this.ftpQuotaPref.setDefaultValue(500);
        this.ftpQuotaPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        this.ftpQuotaPref.getEditText().setSelectAllOnFocus(true);
        this.ftpQuotaPref.setIcon(R.drawable.ic_pencil_white_36dp);
        preferenceCategory3.addPreference(this.ftpQuotaPref);
        ClearArchivePreference clearArchivePreference3 = new ClearArchivePreference(2, requireContext, cameraSettings.name);
        clearArchivePreference3.setDialogTitle(R.string.pref_cam_record_sd_clear_dialog_title);
        clearArchivePreference3.setTitle(R.string.pref_cam_record_sd_clear_title);
        clearArchivePreference3.setSummary(R.string.pref_cam_record_sd_clear_summary);
        clearArchivePreference3.setPositiveButtonText(R.string.menu_manage_delete_text);
        clearArchivePreference3.setNegativeButtonText(R.string.dialog_button_cancel);
        clearArchivePreference3.setIcon(R.drawable.ic_delete_white_36dp);
        preferenceCategory3.addPreference(clearArchivePreference3);
        PreferenceCategory preferenceCategory4 = new PreferenceCategory(requireContext);
        preferenceCategory4.setTitle(getString(R.string.pref_cam_record_telegram_group_title).toUpperCase());
        createPreferenceScreen.addPreference(preferenceCategory4);
        this.telegramPref = new CheckBoxPreference(requireContext);
        this.telegramPref.setKey(CameraConfigStore.recordingTelegramKey(this.cameraId));
        // The group title resource doubles as the switch title.
        this.telegramPref.setTitle(R.string.pref_cam_record_telegram_group_title);
        this.telegramPref.setSummary(R.string.pref_cam_record_telegram_summary);
        this.telegramPref.setDefaultValue(Boolean.FALSE);
        this.telegramPref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(requireContext, (byte) 11));
        this.telegramPref.setIcon(R.drawable.ic_telegram_white_36dp);
        preferenceCategory4.addPreference(this.telegramPref);
        // Installed last, so the screen appears with every group already attached.
        setPreferenceScreen(createPreferenceScreen);
    }

    @Override
    public final void onResume() {
        FrameDecoder.setSettingsActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_cam_record_title));
        // For example, with timelapse checked and enabled the fps field is disabled; unchecking
        // timelapse, or disabling it, makes the fps field editable again.
        this.sdFpsPref.setEnabled(!this.timelapsePref.isChecked() || !this.timelapsePref.isEnabled());
        boolean isBetaBuild = PlatformUtils.isBetaBuild;
        // The FTP switch, the FTP quota and the Telegram switch are disabled on every resume,
        // whatever values they hold.
        Preference preference4 = this.ftpEnablePref;
        if (preference4 != null) {
            preference4.setEnabled(false);
        }
        Preference preference5 = this.ftpQuotaPref;
        if (preference5 != null) {
            preference5.setEnabled(false);
        }
        Preference preference6 = this.telegramPref;
        if (preference6 != null) {
            preference6.setEnabled(false);
        }
        super.onResume();
    }

    @Override // unnamed.BasePreferenceFragment
    public final String getHelpUrl() {
        // Help address comes from a string resource.
        return requireContext().getString(R.string.url_help_cam_rec);
    }
}
