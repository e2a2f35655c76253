package unnamed;

import android.content.Context;
import android.os.Bundle;
import androidx.preference.PreferenceScreen;
import android.text.InputType;

import com.dalralix.dvr.R;

/**
 * RTMP server and stream key for streaming a camera out (YouTube by default), with optional
 * credentials. The values are read by the live streaming dialog.
 */
public class LiveStreamingSettingsFragment extends BasePreferenceFragment {

    @Override
    public String getHelpUrl() {
        return requireContext().getString(R.string.url_help_app_live_streaming);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(context);

        PasswordPreference2 serverPref = new PasswordPreference2(context, (byte) 1);
        serverPref.setKey("rtmp_server");
        serverPref.setDefaultValue("rtmp://a.rtmp.youtube.com/live2/");
        serverPref.setTitle(R.string.pref_app_rtmp_server);
        serverPref.setDialogTitle(R.string.pref_app_rtmp_server);
        serverPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        serverPref.setIcon(R.drawable.ic_server_white_36dp);
        root.addPreference(serverPref);

        PasswordPreference2 keyPref = new PasswordPreference2(context, (byte) 1);
        keyPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        keyPref.setKey("rtmp_stream_key");
        keyPref.setDefaultValue("");
        keyPref.setTitle(R.string.pref_app_rtmp_stream_key);
        keyPref.setDialogTitle(R.string.pref_app_rtmp_stream_key);
        keyPref.setIcon(R.drawable.ic_lock_white_36dp);
        root.addPreference(keyPref);

        PasswordPreference2 userPref = new PasswordPreference2(context, (byte) 0);
        userPref.setKey("rtmp_username");
        userPref.setTitle(R.string.pref_app_rtmp_username);
        userPref.setDialogTitle(R.string.pref_app_rtmp_username);
        userPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        userPref.setIcon(R.drawable.ic_lock_white_36dp);
        root.addPreference(userPref);

        PasswordPreference passwordPref = new PasswordPreference(context);
        passwordPref.setKey("rtmp_password");
        passwordPref.setTitle(R.string.pref_app_rtmp_password);
        passwordPref.setDialogTitle(R.string.pref_app_rtmp_password);
        passwordPref.setIcon(R.drawable.ic_lock_white_36dp);
        root.addPreference(passwordPref);

        setPreferenceScreen(root);
    }

    @Override
    public void onResume() {
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.live_streaming_title));
        super.onResume();
    }
}
