package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import androidx.fragment.app.Fragment;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.AppPrefXActivity;

/**
 * Root of the app settings. Each entry opens one settings screen in the same activity; the
 * watchdog entry opens its own activity.
 */
public class MainSettingsFragment extends BasePreferenceFragment {

    @Override
    public String getHelpUrl() {
        return requireContext().getString(R.string.url_help_app);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(context);

        addScreen(root, context, R.string.pref_app_ui_summary, R.drawable.ic_settings_white_36dp, new AppUiSettingsFragment());
        addScreen(root, context, R.string.pref_app_video_summary, R.drawable.ic_television_white_36dp, new SettingsFragment());
        addScreen(root, context, R.string.pref_app_audio_summary, R.drawable.ic_microphone_white_36dp, new AudioSettingsFragment());
        addScreen(root, context, R.string.pref_app_rec_summary, R.drawable.ic_folder_white_36dp, new RecordingSettingsFragment());
        addScreen(root, context, R.string.pref_app_sec_summary, R.drawable.ic_lock_white_36dp, new AppSecurityPreferenceFragment());
        addScreen(root, context, R.string.pref_app_web_server_title, R.drawable.ic_web_white_36dp, new WebServerSettingsFragment());
        addScreen(root, context, R.string.pref_app_cloud_title, R.drawable.ic_server_network_white_36dp, new CloudSettingsFragment());
        addScreen(root, context, R.string.pref_app_ftp_title, R.drawable.ic_server_white_36dp, new FtpSettingsFragment());
        addScreen(root, context, R.string.pref_app_email_title, R.drawable.ic_email_white_36dp, new EmailPreferenceFragment());
        addScreen(root, context, R.string.pref_app_telegram_title, R.drawable.ic_telegram_white_36dp, new TelegramSettingsFragment());
        addScreen(root, context, R.string.live_streaming_title, R.drawable.ic_sitemap_white_36dp, new LiveStreamingSettingsFragment());
        addScreen(root, context, R.string.pref_app_widget_summary, R.drawable.ic_snapshot_white_36dp, new AppWidgetSettingsFragment());

        Preference watchdog = new Preference(context);
        watchdog.setKey("main_watchdog");
        watchdog.setTitle(R.string.pref_app_watchdog_liveview_title);
        watchdog.setSummary(R.string.pref_app_watchdog_liveview_summary);
        watchdog.setIcon(R.drawable.ic_restart_white_36dp);
        watchdog.setOnPreferenceClickListener(p -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.startActivity(new Intent(activity, AppPrefXActivity.class));
            }
            return true;
        });
        root.addPreference(watchdog);

        setPreferenceScreen(root);
    }

    private void addScreen(PreferenceScreen root, Context context, int titleRes, int iconRes, Fragment screen) {
        Preference entry = new Preference(context);
        entry.setTitle(titleRes);
        entry.setIcon(iconRes);
        entry.setOnPreferenceClickListener(p -> {
            showFragment(screen);
            return true;
        });
        root.addPreference(entry);
    }

    @Override
    public void onResume() {
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_app_title));
        super.onResume();
    }
}
