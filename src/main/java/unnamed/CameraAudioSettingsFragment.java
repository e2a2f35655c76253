/*
 * Builds a settings screen with three per-camera audio preferences: an alarm number, a squelch
 * number and an amplification list. onCreate reads the camera index from the arguments, creates
 * and loads the shared camera database on first use, finds the camera, and gives each preference a
 * key that includes that index, so every camera keeps its own values. onResume needs the camera
 * found in onCreate. It enables the whole screen from the camera's stream URL, then disables each
 * of the three preferences, sets the action bar title and applies window flags.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.Log;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.CameraSettings;
import com.dalralix.dvr.database.CamerasDatabase;

public class CameraAudioSettingsFragment extends BasePreferenceFragment {

    public NumberPreference squelchPref;
    public NumberPreference alarmPref;
    public TypedListPreference ampPref;

    public int cameraId;
    public CameraEntry camera;

    @Override
    public final void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        final Context ctx = requireContext();
        Bundle args = getArguments();
        // This is -1 when the argument is missing; the assertion after the lookup stops here if no
        // camera exists for the index.
        cameraId = args.getInt("com.dalralix.dvr.preference.extra.CAMERA_ID", -1);

        // Shared database is created and loaded on first use
        CamerasDatabase cameraDatabase = CamerasDatabase.instance;
        if (cameraDatabase == null) {
            synchronized (CamerasDatabase.lock) {
                // The instance is read again under the lock so that two callers racing past the
                // first check create and load only one database.
                cameraDatabase = CamerasDatabase.instance;
                if (cameraDatabase == null) {
                    cameraDatabase = new CamerasDatabase();
                    CamerasDatabase.instance = cameraDatabase;
                    cameraDatabase.load(ctx);
                    Log.i("", "Loaded cameras database");
                }
            }
        }
        // The camera is kept in a field because onResume reads its settings, so onResume relies on
        // onCreate having run first.
        camera = cameraDatabase.getByIndex(cameraId);

        CoreUtils.assertNotNull(camera, "Camera " + cameraId + " cannot be found");

        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(ctx);

        // Audio alarm
        alarmPref = new NumberPreference(ctx);
        alarmPref.setKey(CameraConfigStore.audioAlarmKey(cameraId));
        alarmPref.setDialogTitle(R.string.pref_cam_audio_alarm_title);
        alarmPref.setTitle(R.string.pref_cam_audio_alarm_title);
        alarmPref.setSummary(R.string.pref_cam_audio_alarm_summary);
        // The alarm uses 100 while nothing is stored under this camera's key; squelch starts at 0
        // below.
        alarmPref.setDefaultValue(100);
        alarmPref.listener = new MultiRoleAdapter(this, (byte) 5);
        root.addPreference(alarmPref);

        alarmPref.setIcon(R.drawable.ic_bell_ring_outline_white_36dp);

        // Audio squelch
        squelchPref = new NumberPreference(ctx);
        squelchPref.setKey(CameraConfigStore.audioSquelchKey(cameraId));
        squelchPref.setDialogTitle(R.string.pref_cam_audio_squelch_title);
        squelchPref.setTitle(R.string.pref_cam_audio_squelch_title);
        squelchPref.setSummary(R.string.pref_cam_audio_squelch_summary);
        squelchPref.setDefaultValue(0);
        squelchPref.listener = new ContextHolder2(this, (byte) 4);
        root.addPreference(squelchPref);

        squelchPref.setIcon(R.drawable.ic_advertisements_white_36dp);

        // Audio amp
        ampPref = new TypedListPreference(ctx, (byte) 1);
        ampPref.setKey(CameraConfigStore.audioAmpKey(cameraId));
        ampPref.setDialogTitle(R.string.pref_cam_audio_amp_title);
        ampPref.setTitle(R.string.pref_cam_audio_amp_title);
        ampPref.setDefaultValue(100);
        // Labels pair with the int values below by position. The third label is a string resource
        // rather than a percentage and stores 100, the same as the default. Picking "150%", for
        // example, stores 150.
        String[] entries = new String[] {
                "25%",
                "50%",
                getString(R.string.dialog_button_no),
                "150%",
                "200%",
                "300%",
                "400%",
                "500%",
                "750%",
                "1000%"
        };
        ampPref.setEntries(entries);
        ampPref.setIntEntryValues(new int[] {
                25, 50, 100, 150, 200, 300, 400, 500, 750, 1000
        });
        root.addPreference(ampPref);

        ampPref.setIcon(R.drawable.ic_cog_white_36dp);

        setPreferenceScreen(root);
    }

    @Override
    public final void onResume() {
        final CameraSettings cameraSettings = camera.cameraSettings;
        // The screen is enabled when no URL is set or when CameraSettings.isStreamUrl accepts the
        // settings; a URL that it rejects greys out all three preferences.
        final boolean uriEmpty = TextUtils.isEmpty(cameraSettings.streamUrl);
        final boolean isVideo = CameraSettings.isStreamUrl(cameraSettings);
        getPreferenceScreen().setEnabled(uriEmpty || isVideo);

        FrameDecoder.setSettingsActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_cam_audio_title));

        boolean BETA = PlatformUtils.isBetaBuild;
        // Each preference is disabled on every resume, whatever the screen state set above.
        squelchPref.setEnabled(false);
        alarmPref.setEnabled(false);
        ampPref.setEnabled(false);

        ActivityHelper.applyWindowFlags(getActivity());

        super.onResume();
    }

    @Override
    public final String getHelpUrl() {
        return requireContext().getString(R.string.url_help_cam_audio);
    }
}
