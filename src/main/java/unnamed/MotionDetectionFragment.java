/*
 * Builds in code a preference screen for one camera's detection, event and recording options, with
 * the camera chosen by an index in the fragment arguments. onCreate creates the categories and
 * preferences, builds every key from that index, attaches the screen and then fills in the
 * recording summaries. Several change and click listeners are constructed with this fragment and a
 * byte tag. showSensitivityDialog builds an AlertDialog around a live video layout and a 1 to 100
 * slider, and first writes the chosen detector mode into the camera's settings object. Whatever
 * dialog sits in sensitivityDialog is re-laid out on configuration change and dismissed on pause.
 */
package unnamed;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import androidx.appcompat.app.AlertDialog;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.preference.CheckBoxPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;
import com.google.android.material.slider.Slider;
import com.selsavo.ui.widget.ImageLayout;

public class MotionDetectionFragment extends BasePreferenceFragment {

    /**
     * Index of the camera being edited, read from the fragment arguments, or -1 when that argument
     * is absent; every preference key is built from it.
     */
    public int cameraId;
    /**
     * Dialog that onConfigurationChanged re-lays out and onPause dismisses and clears;
     * applyDialogLayout accepts it being null.
     */
    public AlertDialog sensitivityDialog;
    public CheckBoxPreference motionEnabledPref;
    public CheckBoxPreference iaEnabledPref;
    public SensitivityPreference iaSensitivityPref;
    public CheckBoxPreference facePref;
    public SensitivityPreference faceSensitivityPref;
    public TypedListPreference faceTypePref;
    public CheckBoxPreference objectPref;
    public ObjectSensitivityPreference objectSensitivityPref;
    public TypedListPreference objectTypePref;
    public CheckBoxPreference sdRecordingPref;
    public CheckBoxPreference cloudRecordingPref;
    public CheckBoxPreference ftpRecordingPref;
    public CheckBoxPreference telegramRecordingPref;
    /**
     * Camera entry looked up in onCreate; later methods use it without null checks.
     */
    public CameraEntry camera;

    public Vibrator vibrator = null;

    // Prevents the only remaining checked box from being unchecked
    public static void disableLastChecked(CheckBox cb1, CheckBox cb2) {
        // Only a count of exactly one changes anything: with both or neither checked nothing
        // happens, and no box is ever re-enabled. Example: cb1 checked and cb2 unchecked give
        // checked = 1, so cb1 is disabled.
        int checked = 0;
        if (cb1.isChecked()) checked++;
        if (cb2.isChecked()) checked++;
        if (checked == 1) {
            if (cb1.isChecked())
                cb1.setEnabled(false);
            else if (cb2.isChecked())
                cb2.setEnabled(false);
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // applyDialogLayout does nothing when the field is null or the dialog is hidden, as it is
        // after onPause.
        applyDialogLayout(sensitivityDialog);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = requireContext();

        // getArguments() must be non-null here; a missing key yields -1.
        cameraId = getArguments().getInt("com.dalralix.dvr.preference.extra.CAMERA_ID", -1);
        camera = CamerasDatabase.getInstance(context).getByIndex(cameraId);
        // Everything below dereferences camera directly, so the lookup has to succeed here.
        CoreUtils.assertNotNull(camera, "Camera " + cameraId + " cannot be found");

        // With no XML layout, each preference's key, default, icon and listener is set by hand
        // below.
        PreferenceScreen prefRoot = getPreferenceManager().createPreferenceScreen(context);

        final PreferenceCategory categoryMotion = new PreferenceCategory(context);
        categoryMotion.setTitle(getString(R.string.pref_cam_md_title).toUpperCase());
        prefRoot.addPreference(categoryMotion);

        motionEnabledPref = new CheckBoxPreference(context);
        boolean isBeta = PlatformUtils.isBetaBuild;
        motionEnabledPref.setKey(CameraConfigStore.mdOcKey(cameraId));
        motionEnabledPref.setDefaultValue(true);
        motionEnabledPref.setTitle(R.string.pref_cam_md_oc);
        motionEnabledPref.setIcon(R.drawable.ic_power_white_36dp);
        categoryMotion.addPreference(motionEnabledPref);

        iaEnabledPref = new CheckBoxPreference(context);
        iaEnabledPref.setKey(CameraConfigStore.mdIaKey(cameraId));
        iaEnabledPref.setDefaultValue(false);
        iaEnabledPref.setTitle(R.string.pref_cam_md_ia);
        // The five preferences that use DetectionPreferenceChangeListener each pass a different
        // byte, 0 to 4.
        iaEnabledPref.setOnPreferenceChangeListener(new DetectionPreferenceChangeListener(this, (byte) 0));
        iaEnabledPref.setIcon(R.drawable.ic_power_white_36dp);
        categoryMotion.addPreference(iaEnabledPref);

        iaSensitivityPref = new SensitivityPreference(context);
        iaSensitivityPref.setKey(CameraConfigStore.mdIaSensKey(cameraId));
        // Sensitivity defaults are 35 here, 30 for objects and 60 for faces; the dialog slider
        // only accepts 1 to 100.
        iaSensitivityPref.setDefaultValue(35);
        iaSensitivityPref.setTitle(R.string.pref_cam_md_ia_sens);
        // The click listener's byte is 1 here, 2 for objects and 0 for faces.
        iaSensitivityPref.setOnPreferenceClickListener(new SensitivityPreferenceClickListener(this, context, (byte) 1));
        iaSensitivityPref.setIcon(R.drawable.ic_blur_white_36dp);
        categoryMotion.addPreference(iaSensitivityPref);

        // Shared by the object and face type lists: entry 0 labels value 0 and entry 1 (the
        // on-motion string) labels value 1, which updateSensitivityEnabled tests for.
        final String[] mdEntries = new String[2];
        mdEntries[0] = context.getString(R.string.pref_cam_md_obj_constant);
        mdEntries[1] = context.getString(R.string.pref_cam_md_obj_on_motion);
        int[] mdValues = new int[] {0, 1};

        final PreferenceCategory categoryObject = new PreferenceCategory(context);
        categoryObject.setTitle(getString(R.string.pref_cam_md_obj).toUpperCase());
        prefRoot.addPreference(categoryObject);

        objectPref = new CheckBoxPreference(context);
        objectPref.setKey(CameraConfigStore.mdObjKey(cameraId));
        objectPref.setDefaultValue(false);
        objectPref.setTitle(R.string.pref_cam_md_obj);
        objectPref.setOnPreferenceChangeListener(new DetectionPreferenceChangeListener(this, (byte) 3));
        objectPref.setIcon(R.drawable.ic_alient_outline_white_36dp);
        categoryObject.addPreference(objectPref);

        // TypedListPreference takes int values through setIntEntryValues; the default 0 matches
        // the first entry.
        objectTypePref = new TypedListPreference(context, (byte) 1);
        objectTypePref.setEntries(mdEntries);
        objectTypePref.setIntEntryValues(mdValues);
        objectTypePref.setKey(CameraConfigStore.mdObjTypeKey(cameraId));
        objectTypePref.setDefaultValue(0);
        objectTypePref.setTitle(R.string.pref_cam_md_obj_type);
        objectTypePref.setDialogTitle(R.string.pref_cam_md_obj_type);
        objectTypePref.setOnPreferenceChangeListener(new DetectionPreferenceChangeListener(this, (byte) 4));
        objectTypePref.setIcon(R.drawable.ic_timer_white_36dp);
        categoryObject.addPreference(objectTypePref);

        objectSensitivityPref = new ObjectSensitivityPreference(context);
        // Unlike the other two sensitivity preferences, this one is handed the camera entry
        // directly.
        objectSensitivityPref.camera = camera;
        objectSensitivityPref.setKey(CameraConfigStore.mdObjSensKey(cameraId));
        objectSensitivityPref.setDefaultValue(30);
        objectSensitivityPref.setTitle(R.string.pref_cam_md_obj_sens);
        objectSensitivityPref.setOnPreferenceClickListener(new SensitivityPreferenceClickListener(this, context, (byte) 2));
        objectSensitivityPref.setIcon(R.drawable.ic_blur_white_36dp);
        categoryObject.addPreference(objectSensitivityPref);

        final PreferenceCategory categoryFace = new PreferenceCategory(context);
        categoryFace.setTitle(getString(R.string.pref_cam_md_face).toUpperCase());
        prefRoot.addPreference(categoryFace);

        facePref = new CheckBoxPreference(context);
        facePref.setKey(CameraConfigStore.mdFaceKey(cameraId));
        facePref.setDefaultValue(false);
        facePref.setTitle(R.string.pref_cam_md_face);
        facePref.setOnPreferenceChangeListener(new DetectionPreferenceChangeListener(this, (byte) 1));
        facePref.setIcon(R.drawable.ic_face_recognition_white_36dp);
        categoryFace.addPreference(facePref);

        faceTypePref = new TypedListPreference(context, (byte) 1);
        faceTypePref.setEntries(mdEntries);
        faceTypePref.setIntEntryValues(mdValues);
        faceTypePref.setKey(CameraConfigStore.mdFaceTypeKey(cameraId));
        faceTypePref.setDefaultValue(0);
        faceTypePref.setTitle(R.string.pref_cam_md_face_type);
        faceTypePref.setDialogTitle(R.string.pref_cam_md_face_type);
        faceTypePref.setOnPreferenceChangeListener(new DetectionPreferenceChangeListener(this, (byte) 2));
        faceTypePref.setIcon(R.drawable.ic_timer_white_36dp);
        categoryFace.addPreference(faceTypePref);

        faceSensitivityPref = new SensitivityPreference(context);
        faceSensitivityPref.setKey(CameraConfigStore.mdFaceSensKey(cameraId));
        faceSensitivityPref.setDefaultValue(60);
        faceSensitivityPref.setTitle(R.string.pref_cam_md_face_sens);
        faceSensitivityPref.setOnPreferenceClickListener(new SensitivityPreferenceClickListener(this, context, (byte) 0));
        faceSensitivityPref.setIcon(R.drawable.ic_blur_white_36dp);
        categoryFace.addPreference(faceSensitivityPref);

        // Actions  category - Beep/vibrate, notification and email
        PreferenceCategory categoryActions = new PreferenceCategory(context);
        categoryActions.setTitle(getString(R.string.pref_cam_md_events).toUpperCase());
        prefRoot.addPreference(categoryActions);

        // Sound notification
        CheckBoxPreference soundPref = new CheckBoxPreference(context);
        soundPref.setKey(CameraConfigStore.eventMdSoundKey(cameraId));
        soundPref.setTitle(R.string.pref_cam_md_sound_title);
        soundPref.setSummary(R.string.pref_cam_md_sound_summary);
        // PreferenceChangeHandler2 gets the context, not the fragment; bytes 3 to 8 tag sound,
        // email, Telegram, cloud, FTP and Telegram recording.
        soundPref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 3));
        categoryActions.addPreference(soundPref);

        // Vibrate notification (if the phone supports it)
        CheckBoxPreference vibratePref = new CheckBoxPreference(context);
        // The vibrate option is skipped entirely when AppComponents reports restricted.
        if (!AppComponents.get(context).restricted) {
            boolean canVibrate = false;
            Object vibratorService = context.getSystemService(Context.VIBRATOR_SERVICE);
            // getSystemService may return null, and instanceof is false for null, so this also
            // serves as the null check; vibrate is offered only with hardware and the VIBRATE
            // permission granted.
            Vibrator vibrator = vibratorService instanceof Vibrator ? (Vibrator) vibratorService : null;
            if (vibrator != null) {
                canVibrate = vibrator.hasVibrator() &&
                        context.getApplicationContext().checkCallingOrSelfPermission(Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
            }
            if (canVibrate) {
                vibratePref.setKey(CameraConfigStore.eventMdVibrateKey(cameraId));
                vibratePref.setTitle(R.string.pref_cam_md_vibrate_title);
                vibratePref.setSummary(R.string.pref_cam_md_vibrate_summary);
                // Vibrate alone uses DependentPreferenceListener, built with the fragment and byte
                // 5.
                vibratePref.setOnPreferenceChangeListener(new DependentPreferenceListener(this, context, (byte) 5));
                categoryActions.addPreference(vibratePref);
            }
        }

        // Notification in notification bar
        CheckBoxPreference notificationPref = new CheckBoxPreference(context);
        notificationPref.setKey(CameraConfigStore.eventMdNotificationKey(cameraId));
        notificationPref.setTitle(R.string.pref_cam_md_notification_title);
        notificationPref.setSummary(R.string.pref_cam_md_notification_summary);
        categoryActions.addPreference(notificationPref);

        // Send email notification
        CheckBoxPreference emailPref = new CheckBoxPreference(context);
        emailPref.setKey(CameraConfigStore.eventMdEmailKey(cameraId));
        emailPref.setTitle(R.string.pref_cam_md_email_title);
        emailPref.setSummary(R.string.pref_cam_md_email_summary);
        emailPref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 4));
        categoryActions.addPreference(emailPref);

        // Send Telegram notification
        CheckBoxPreference telegramPref = new CheckBoxPreference(context);
        telegramPref.setKey(CameraConfigStore.eventMdTelegramKey(cameraId));
        telegramPref.setTitle(R.string.pref_cam_md_telegram_title);
        telegramPref.setSummary(R.string.pref_cam_md_telegram_summary);
        telegramPref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 5));
        categoryActions.addPreference(telegramPref);

        // Zoom camera when motion is detected
        CheckBoxPreference zoomPref = new CheckBoxPreference(context);
        zoomPref.setKey(CameraConfigStore.eventMdZoomKey(cameraId));
        zoomPref.setTitle(R.string.pref_cam_md_zoom_title);
        zoomPref.setSummary(R.string.pref_cam_md_zoom_summary);
        categoryActions.addPreference(zoomPref);

        // Wake device
        CheckBoxPreference wakeupPref = new CheckBoxPreference(context);
        wakeupPref.setKey(CameraConfigStore.eventMdWakeUpKey(cameraId));
        wakeupPref.setTitle(R.string.pref_cam_md_wakeup_title);
        wakeupPref.setSummary(R.string.pref_cam_md_wakeup_summary);
        categoryActions.addPreference(wakeupPref);

        // Webhook
        PasswordPreference2 webhookPref = new PasswordPreference2(context, 0);
        webhookPref.setTitle(R.string.pref_cam_md_webhook_title);
        // The example webhook is passed as a format argument, not as part of the format string, so
        // its %MOTION_TYPE% token reaches the summary unchanged.
        webhookPref.setSummary(String.format(
                getString(R.string.pref_cam_md_webhook_summary),
                "https://maker.ifttt.com/trigger/My Event/with/key/YOUR_KEY?motion=%MOTION_TYPE%"));
        webhookPref.setDialogTitle(R.string.pref_cam_md_webhook_title);
        webhookPref.setKey(CameraConfigStore.eventMdWebhookKey(cameraId));
        // URI keyboard, and focusing selects the whole text so a stored address can be replaced in
        // one step.
        webhookPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        webhookPref.getEditText().setSelectAllOnFocus(true);
        categoryActions.addPreference(webhookPref);

        // Video motion recording
        PreferenceCategory categoryVideo = new PreferenceCategory(context);
        categoryVideo.setTitle(getString(R.string.pref_cam_md_video_events).toUpperCase());
        prefRoot.addPreference(categoryVideo);

        {
            // Save video locally (SD card)
            sdRecordingPref = new CheckBoxPreference(context);
            sdRecordingPref.setKey(CameraConfigStore.eventMdRecordingKey(cameraId));
            sdRecordingPref.setTitle(R.string.pref_cam_md_recording_sd_title);
            sdRecordingPref.setSummary(R.string.pref_cam_md_recording_sd_summary);
            categoryVideo.addPreference(sdRecordingPref);
        }

        // Send video to cloud (if any)
        cloudRecordingPref = new CheckBoxPreference(context);
        if (PlatformUtils.isCloudSupported(context)) {
            cloudRecordingPref.setKey(CameraConfigStore.eventMdRecordingCloudKey(cameraId));
            cloudRecordingPref.setTitle(FrameDecoder.formatWithCloudName(context, R.string.pref_cam_md_recording_cloud_title));
            cloudRecordingPref.setSummary(R.string.pref_cam_md_recording_cloud_summary);
            cloudRecordingPref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 6));
            categoryVideo.addPreference(cloudRecordingPref);
        }

        {
            // Upload video to FTP
            ftpRecordingPref = new CheckBoxPreference(context);
            ftpRecordingPref.setKey(CameraConfigStore.eventMdRecordingFtpKey(cameraId));
            ftpRecordingPref.setTitle(R.string.pref_cam_md_recording_ftp_title);
            ftpRecordingPref.setSummary(R.string.pref_cam_md_recording_ftp_summary);
            ftpRecordingPref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 7));
            categoryVideo.addPreference(ftpRecordingPref);
        }

        {
            // Send video to Telegram
            telegramRecordingPref = new CheckBoxPreference(context);
            telegramRecordingPref.setKey(CameraConfigStore.eventMdRecordingTelegramKey(cameraId));
            telegramRecordingPref.setTitle(R.string.pref_cam_md_recording_telegram_title);
            // No summary is set here; updateRecordingSummaries supplies it.
            telegramRecordingPref.setOnPreferenceChangeListener(new PreferenceChangeHandler2(context, (byte) 8));
            categoryVideo.addPreference(telegramRecordingPref);
        }

        // Each preference listed starts disabled; the face and object sensitivity preferences are
        // absent here and are disabled in the block after the screen is attached.
        motionEnabledPref.setEnabled(false);
        iaEnabledPref.setEnabled(false);
        iaSensitivityPref.setEnabled(false);
        facePref.setEnabled(false);
        faceTypePref.setEnabled(false);
        objectPref.setEnabled(false);
        objectTypePref.setEnabled(false);
        emailPref.setEnabled(false);
        telegramPref.setEnabled(false);
        soundPref.setEnabled(false);
        vibratePref.setEnabled(false);
        notificationPref.setEnabled(false);
        zoomPref.setEnabled(false);
        webhookPref.setEnabled(false);
        wakeupPref.setEnabled(false);
        sdRecordingPref.setEnabled(false);
        cloudRecordingPref.setEnabled(false);
        ftpRecordingPref.setEnabled(false);
        telegramRecordingPref.setEnabled(false);

        setPreferenceScreen(prefRoot);

        // SharedPreferences.getInt throws ClassCastException when a key holds another type; the
        // catch prints any failure in this block instead of aborting onCreate, and the screen is
        // already set by then.
        try {
            SharedPreferences sp = getPreferenceManager().getSharedPreferences();
            sp.getBoolean(iaEnabledPref.getKey(), false);
            sp.getBoolean(facePref.getKey(), false);
            sp.getBoolean(objectPref.getKey(), false);
            sp.getInt(objectTypePref.getKey(), 0);
            sp.getInt(faceTypePref.getKey(), 0);
            iaSensitivityPref.setEnabled(false);
            faceSensitivityPref.setEnabled(false);
            faceTypePref.setEnabled(false);
            objectSensitivityPref.setEnabled(false);
            objectTypePref.setEnabled(false);
            // The pre-buffer seconds from AppSettings become the first placeholder of each
            // recording summary.
            updateRecordingSummaries(Integer.toString(AppSettings.getInstance(getContext()).preBufferSeconds));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each summary uses maxRecording as its first argument. SD, cloud and FTP add a size that
     * MessageBuilder2.formatWithSuffix builds from motionIntervalMs, postDelayMs or bufferMs with
     * a " MB" suffix, while Telegram gets only maxRecording. String.format ignores surplus
     * arguments but throws if a string asks for more than it is given. The cloud summary is set
     * even when that preference was never added.
     */
    public final void updateRecordingSummaries(String maxRecording) {
        {
            final String summary = getString(R.string.pref_cam_md_recording_sd_summary);
            sdRecordingPref.setSummary(String.format(summary, maxRecording, MessageBuilder2.formatWithSuffix(camera.cameraSettings.motionIntervalMs, " MB", new StringBuilder())));
        }
        {
            final String summary = getString(R.string.pref_cam_md_recording_cloud_summary);
            cloudRecordingPref.setSummary(String.format(summary, maxRecording, MessageBuilder2.formatWithSuffix(camera.cameraSettings.postDelayMs, " MB", new StringBuilder())));
        }
        {
            final String summary = getString(R.string.pref_cam_md_recording_ftp_summary);
            ftpRecordingPref.setSummary(String.format(summary, maxRecording, MessageBuilder2.formatWithSuffix(camera.cameraSettings.bufferMs, " MB", new StringBuilder())));
        }
        {
            final String summary = getString(R.string.pref_cam_md_recording_telegram_summary);
            telegramRecordingPref.setSummary(String.format(summary, maxRecording));
        }
    }

    public final void updateSensitivityEnabled(boolean iaEnabled, boolean faceEnabled) {
        // True when either type list holds 1 or the ia box is checked. Example: object type 0,
        // face type 0 and ia unchecked give false, so ia sensitivity stays disabled whatever the
        // arguments; face type 1 with iaEnabled true enables it. getValue() must return a numeric
        // string or parseInt throws.
        final boolean isAnyDetection =
                Integer.parseInt(objectTypePref.getValue()) == 1 ||
                Integer.parseInt(faceTypePref.getValue()) == 1 || iaEnabledPref.isChecked();
        // Only iaSensitivityPref is toggled; the face and object sensitivity preferences keep
        // their state.
        iaSensitivityPref.setEnabled((iaEnabled || faceEnabled) && isAnyDetection);
    }

    @Override
    public final void onResume() {
        TextUtils.isEmpty(camera.cameraSettings.streamUrl);
        boolean isBeta = PlatformUtils.isBetaBuild;
        // The host activity must be a BaseActivity, otherwise this cast throws ClassCastException.
        FrameDecoder.setSettingsActionBarTitle((BaseActivity) getActivity(), getString(R.string.pref_cam_md_title));
        ActivityHelper.applyWindowFlags(getActivity());
        super.onResume();
    }

    @Override
    public final void onPause() {
        // Dismissing here keeps the dialog window from outliving the activity, and nulling the
        // field makes onConfigurationChanged skip it.
        if (sensitivityDialog != null && sensitivityDialog.isShowing()) sensitivityDialog.dismiss();
        sensitivityDialog = null;
        super.onPause();
    }

    public static void applyDialogLayout(AlertDialog dialog) {
        // Only a showing dialog is touched, so it is called after show() and again on
        // configuration change.
        if (dialog != null && dialog.isShowing()) {
            // Tablets hide the title and helper text and go immersive full screen; other devices
            // show them with a stable layout.
            boolean isTablet = ActivityHelper.isTablet(dialog.getContext());
            dialog.findViewById(android.R.id.title).setVisibility(isTablet ? View.GONE : View.VISIBLE);
            View textView = dialog.findViewById(R.id.text);
            // Text that showSensitivityDialog already hid stays hidden on phones, because only
            // visible text is toggled.
            if (textView.getVisibility() == View.VISIBLE)
                textView.setVisibility(isTablet ? View.GONE : View.VISIBLE);
            Window window = dialog.getWindow();
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(isTablet
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    public final AlertDialog showSensitivityDialog(Context context, final int sensitivityType) {
        // Runs before the checkbox states are read from camera.cameraSettings below.
        FrameDecoder.reloadCameraSettings(context, camera, cameraId);

        final View v = requireActivity().getLayoutInflater().inflate(R.layout.pref_iamd_sensitivity, null);
        ImageLayout layoutRoot = (ImageLayout) v.findViewById(R.id.video1);
        TextView textViewTitle = (TextView) v.findViewById(android.R.id.title);
        final CheckBox checkboxPerson = (CheckBox) v.findViewById(R.id.checkboxPerson);
        final CheckBox checkboxPet = (CheckBox) v.findViewById(R.id.checkboxPet);
        final CheckBox checkboxVehicle = (CheckBox) v.findViewById(R.id.checkboxVehicle);

        // The branch follows the title it sets: 0 for ia, 1 for face, anything else for objects;
        // default sits before case 0, which Java allows because each branch ends with break.
        switch (MessageTypes.getSensitivityType(sensitivityType)) {
            case 1:
                textViewTitle.setText(R.string.pref_cam_md_face_sens);
                // Face mode hides the helper text and the person, pet and vehicle checkboxes.
                v.findViewById(R.id.text).setVisibility(View.GONE);
                v.findViewById(R.id.layoutObjects).setVisibility(View.GONE);
                layoutRoot.setCapabilities(1034);
                break;
            default:
                textViewTitle.setText(R.string.pref_cam_md_obj_sens);
                v.findViewById(R.id.text).setVisibility(View.GONE);
                layoutRoot.setCapabilities(1034);
                // The three object checkboxes mirror rtspTcp, rtspUdp and autoReconnect of the
                // camera settings.
                boolean controlLoc = camera.cameraSettings.rtspTcp;
                checkboxPerson.setChecked(controlLoc);
                checkboxPet.setChecked(camera.cameraSettings.rtspUdp);
                checkboxVehicle.setChecked(camera.cameraSettings.autoReconnect);
                // Each unchecked box makes disableLastChecked look at the other two, so a lone
                // checked box gets disabled. Example: person on, pet and vehicle off runs the
                // second and third calls, both count one and disable person; with all three on, no
                // call runs.
                if (!checkboxPerson.isChecked()) {
                    disableLastChecked(checkboxVehicle, checkboxPet);
                }
                if (!checkboxPet.isChecked()) {
                    disableLastChecked(checkboxVehicle, checkboxPerson);
                }
                if (!checkboxVehicle.isChecked()) {
                    disableLastChecked(checkboxPerson, checkboxPet);
                }
                // Listeners are attached after the initial setChecked calls, so restoring state
                // does not fire them.
                checkboxPerson.setOnCheckedChangeListener(new ObjectCheckedChangeListener(this, checkboxPet, checkboxVehicle, checkboxPerson, (byte) 0));
                checkboxPet.setOnCheckedChangeListener(new ObjectCheckedChangeListener(this, checkboxPerson, checkboxVehicle, checkboxPet, (byte) 1));
                checkboxVehicle.setOnCheckedChangeListener(new ObjectCheckedChangeListener(this, checkboxPerson, checkboxPet, checkboxVehicle, (byte) 2));
                break;
            // IA mode keeps the helper text visible and hides only the object checkboxes.
            case 0:
                textViewTitle.setText(R.string.pref_cam_md_ia_sens);
                v.findViewById(R.id.layoutObjects).setVisibility(View.GONE);
                layoutRoot.setCapabilities(1038);
                break;
        }

        CamerasDatabase database = CamerasDatabase.getInstance(context);
        CoreUtils.assertNotNull(camera, "Camera " + cameraId + " could not be found. Total: " + database.cameras.size());
        layoutRoot.setCameraSource(
                camera,
                null,
                null,
                null,
                true,
                0
        );

        // camSettings is the same object as camera.cameraSettings, so these writes change the
        // fragment's camera entry. Exactly one of logEnabled, reverseAudio and timeSync becomes
        // true, and the current sensitivity goes into jpegQuality, keepAliveSeconds or fps by
        // mode.
        final CameraSettings camSettings = camera.cameraSettings;
        final int sensitivity;
        switch (MessageTypes.getSensitivityType(sensitivityType)) {
            case 0:
                sensitivity = iaSensitivityPref.value;
                camSettings.logEnabled = true;
                camSettings.reverseAudio = false;
                camSettings.timeSync = false;
                camSettings.jpegQuality = sensitivity;
                break;
            case 1:
                sensitivity = faceSensitivityPref.value;
                camSettings.logEnabled = false;
                camSettings.reverseAudio = true;
                camSettings.timeSync = false;
                camSettings.keepAliveSeconds = sensitivity;
                break;
            default:
                sensitivity = objectSensitivityPref.value;
                camSettings.logEnabled = false;
                camSettings.reverseAudio = false;
                camSettings.timeSync = true;
                camSettings.fps = sensitivity;
                break;
        }

        // These flags are cleared for every mode.
        camSettings.recordAudio = false;
        camSettings.hasMotion = false;
        camSettings.hasMic = false;
        camSettings.hasDigitalZoom = false;
        camSettings.hasHdr = false;
        camSettings.hasPir = false;

        final Slider sb = v.findViewById(R.id.seekBarSensitivity);
        // The range is set before setValue; the stored sensitivity must lie in 1 to 100, since
        // Slider rejects values outside its range.
        sb.setValueFrom(1);
        sb.setValueTo(100);
        sb.setValue(sensitivity);
        sb.addOnChangeListener(new SliderValueListener(this, sensitivityType));

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context, 0);
        builder.setNeutralButton(R.string.dialog_button_default, null);
        final AlertDialog dlg = builder.setPositiveButton(R.string.dialog_button_ok, null).setView(v).create();
        sb.setOnKeyListener(new KeyListener2(dlg, (byte)1));

        // The show listener receives the dialog, slider, three checkboxes and video layout;
        // Android calls it once dlg.show() runs.
        dlg.setOnShowListener(new DialogShowListener(this, dlg, sensitivityType,
                sb,
                checkboxPerson,
                checkboxPet,
                checkboxVehicle,
                layoutRoot,
                context));
        // The dismiss listener carries the same sensitivity type code.
        dlg.setOnDismissListener(new SettingsDismissListener(this, sensitivityType));
        dlg.show();
        // Must follow show(), since applyDialogLayout ignores a dialog that is not showing.
        applyDialogLayout(dlg);
        // Set after show so it applies to the created window, making the dialog fill the screen.
        dlg.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dlg;
    }

    @Override
    public final String getHelpUrl() {
        // The help link text comes from a string resource.
        return requireContext().getString(R.string.url_help_cam_md);
    }

}
