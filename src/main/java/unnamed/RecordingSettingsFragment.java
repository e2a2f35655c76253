/*
 * Builds the app-wide recording settings screen in code and binds every preference to the
 * app_settings shared-preferences file. onCreate adds, in order, the recording directory, muxer,
 * segment duration and size limits, a timestamp drawing checkbox and a clear-all action, then a
 * motion-event category holding the pre-event and post-event recording lengths. The directory
 * control depends on the storage model, and the pre-event control is left out on low-RAM devices.
 * The segment and clear-all preferences are kept in fields; onResume retitles the action bar each
 * time the screen is shown.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import androidx.preference.CheckBoxPreference;
import androidx.preference.DialogPreference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;

import com.dalralix.dvr.R;

import java.io.File;

public class RecordingSettingsFragment extends BasePreferenceFragment {
    public RefreshPreference segmentDurationPref;
    public LongMbPreference segmentSizePref;
    public ClearArchivePreference clearAllPref;

    @Override
    public final String getHelpUrl() {
        return requireContext().getString(R.string.url_help_app_rec);
    }

    @Override
    public final void onResume() {
        // Runs on every resume, before the parent's onResume, so the title is reapplied after
        // returning to this screen.
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_app_rec_summary));
        super.onResume();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        // Boxed 10 shared as the default for both segment duration and post-event recording.
        Integer defaultInterval = 10;

        // Must be set before any preference is created or added, so their stored values and
        // defaults go to app_settings rather than the default file.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(context);

        // SD card directory
        DialogPreference editTextPref;
        // Without scoped storage the user may type any path or pick a folder; with it only two
        // fixed choices are offered.
        if (!DeviceUtils2.isScopedStorage()) {
            // Choose directory mode
            InputFilter[] filterDir = new InputFilter[]{ActivityHelper.PATH_FILTER};
            DirectoryEditTextPreference textDlg = new DirectoryEditTextPreference(this, context, context);
            FolderClickListener editTextDlgPref = new FolderClickListener(this, textDlg, context, (byte) 0);
            // Throws NullPointerException with this message if the listener is null, before it is
            // attached to the dialog button.
            java.util.Objects.requireNonNull(editTextDlgPref, "OnClickListener should not be null");
            textDlg.buttonIcon = R.drawable.ic_folder_white_24dp;
            textDlg.buttonText = R.string.dialog_button_select;
            textDlg.buttonClickListener = editTextDlgPref;
            // Select-all on focus is skipped on TV devices.
            if (!AppComponents.get(context).isTv) {
                textDlg.getEditText().setSelectAllOnFocus(true);
            }
            textDlg.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
            textDlg.getEditText().setFilters(filterDir);
            // Prefills the dialog with the value from HttpConfig.getRecordDir.
            String path = HttpConfig.getRecordDir(requireContext());
            textDlg.setText(path);
            editTextPref = textDlg;
        } else {
            // Choose directory mode
            TypedListPreference listPref = new TypedListPreference(context, (byte) 3);
            String preferenceDefault = HttpConfig.getDefaultRecordDir(requireContext());
            File fileCamera = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "");
            // The first label is the default directory path itself; the stored values are that
            // same path and the absolute path of a file under the public DCIM directory.
            listPref.setEntries(new String[]{preferenceDefault, "DCIM"});
            listPref.setEntryValues(new String[]{HttpConfig.getDefaultRecordDir(requireContext()), fileCamera.getAbsolutePath()});
            editTextPref = listPref;
        }
        // The shared setup below applies to whichever directory control was built.
        editTextPref.setOnPreferenceChangeListener(new RecordDirChangeListener(this, context));
        editTextPref.setDialogTitle(R.string.pref_app_rec_sd_dir_title);
        editTextPref.setKey("pref_rec_sd_dir");
        editTextPref.setDefaultValue(HttpConfig.getDefaultRecordDir(requireContext()));
        editTextPref.setTitle(R.string.pref_app_rec_sd_dir_title);
        editTextPref.setIcon(R.drawable.ic_folder_white_36dp);
        root.addPreference(editTextPref);

        // Muxer
        TypedListPreference listPref = new TypedListPreference(context, (byte) 1);
        String[] entries = new String[]{"Android", "Media3 (default)"};
        // Stored as integers; the default 3 matches the entry labelled as default.
        int[] entryValues = new int[]{1, 3};
        listPref.setEntries(entries);
        listPref.setIntEntryValues(entryValues);
        listPref.setKey("muxer");
        listPref.setTitle(R.string.pref_app_rec_muxer);
        listPref.setSummary(R.string.pref_app_rec_muxer_summary);
        listPref.setDefaultValue(3);
        listPref.setIcon(R.drawable.ic_engine_white_36dp);
        root.addPreference(listPref);

        // Duration
        segmentDurationPref = new RefreshPreference(context, (byte) 1);
        segmentDurationPref.setDialogTitle(R.string.pref_app_rec_cut_duration_title);
        segmentDurationPref.setTitle(R.string.pref_app_rec_cut_duration_title);
        segmentDurationPref.setKey("pref_rec_segment_duration");
        segmentDurationPref.setDefaultValue(defaultInterval);
        // Numeric keyboard only, with the current value selected so typing replaces it.
        segmentDurationPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        segmentDurationPref.getEditText().setSelectAllOnFocus(true);
        segmentDurationPref.setIcon(R.drawable.ic_content_cut_white_36dp);
        root.addPreference(segmentDurationPref);

        // Size limit
        segmentSizePref = new LongMbPreference(context);
        segmentSizePref.setDialogTitle(R.string.pref_app_rec_cut_size_title);
        segmentSizePref.setTitle(R.string.pref_app_rec_cut_size_title);
        segmentSizePref.setKey("pref_rec_segment_size");
        // Default given as a long, unlike the integer defaults of the other numeric preferences.
        segmentSizePref.setDefaultValue(100L);
        segmentSizePref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        segmentSizePref.getEditText().setSelectAllOnFocus(true);
        segmentSizePref.setIcon(R.drawable.ic_content_cut_white_36dp);
        root.addPreference(segmentSizePref);

        // Timestamp
        CheckBoxPreference checkPref = new CheckBoxPreference(context);
        checkPref.setTitle(R.string.pref_app_rec_timestamp_title);
        checkPref.setKey("pref_rec_draw_timestamp");
        // Timestamp drawing is off unless the user enables it.
        checkPref.setDefaultValue(Boolean.FALSE);
        checkPref.setIcon(R.drawable.ic_clock_white_36dp);
        root.addPreference(checkPref);

        // Clear all recordings
        clearAllPref = new ClearArchivePreference(0, context, "");
        clearAllPref.setDialogTitle(R.string.pref_cam_record_clear_all_summary);
        clearAllPref.setTitle(R.string.pref_cam_record_sd_clear_title);
        clearAllPref.setSummary(R.string.pref_cam_record_clear_all_summary);
        clearAllPref.setPositiveButtonText(R.string.menu_manage_delete_text);
        clearAllPref.setNegativeButtonText(R.string.dialog_button_cancel);
        clearAllPref.setIcon(R.drawable.ic_delete_white_36dp);
        root.addPreference(clearAllPref);

        // Motion detection triggers category
        PreferenceCategory categoryRec = new PreferenceCategory(context);
        categoryRec.setTitle(getString(R.string.pref_cam_md_events).toUpperCase());
        root.addPreference(categoryRec);

        { // Pre-event recording, skipped on low-RAM devices
            // Pre-event recording is omitted entirely when the activity service is unavailable or
            // reports a low-RAM device.
            Object activityService = context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager am = activityService instanceof ActivityManager ? (ActivityManager) activityService : null;
            if (am != null && !am.isLowRamDevice()) {
                NumberPreference preRecPref = new NumberPreference(context);
                preRecPref.setDialogTitle(R.string.pref_app_rec_before);
                preRecPref.setKey("pre_rec_interval_on_event");
                preRecPref.setTitle(R.string.pref_app_rec_before);
                // 0 is the default and also the minimum.
                preRecPref.setDefaultValue(0);
                int kTenSeconds = 10;
                Object memoryService = context.getSystemService(Context.ACTIVITY_SERVICE);
                ActivityManager memoryAm = memoryService instanceof ActivityManager ? (ActivityManager) memoryService : null;
                // getLargeMemoryClass is in megabytes; at 512 or more the upper limit rises from
                // 10 to 15.
                if (memoryAm != null && memoryAm.getLargeMemoryClass() >= 512) {
                    // Use 15 seconds if the large memory class is at least 512 MB.
                    kTenSeconds = 15;
                }
                preRecPref.minValue = 0;
                preRecPref.maxValue = (byte) kTenSeconds;
                // The summary listener is built with the same limit that is set as maxValue.
                preRecPref.listener = new PreRecordSummary(kTenSeconds, this);
                categoryRec.addPreference(preRecPref);
            }
        }

        // Record after event
        NumberPreference postRecPref = new NumberPreference(context);
        postRecPref.setDialogTitle(R.string.pref_app_rec_after);
        postRecPref.setKey("post_rec_interval_on_event");
        postRecPref.setTitle(R.string.pref_app_rec_after);
        postRecPref.setDefaultValue(defaultInterval);
        // Allowed range 6 to 90; the shared default of 10 lies inside it.
        postRecPref.minValue = 6;
        postRecPref.maxValue = 90;
        postRecPref.listener = new FragmentCallback(this, (byte) 2);
        categoryRec.addPreference(postRecPref);

        // Attached only after every preference and the category contents are in place.
        setPreferenceScreen(root);
    }
}
