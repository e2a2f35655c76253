/*
 * Builds an FTP settings screen in code: onCreate points the preference manager at the
 * "app_settings" store, then creates the server, port, username, password, upload-directory,
 * connection-type and status entries. Each entry is added to one root screen, and that screen is
 * installed last. Server, username and upload directory share one input filter and skip
 * select-all-on-focus on TV devices, while the port field always selects all on focus. The status
 * entry is enabled from the server text read during creation, and taps on it go to a listener
 * bound to this fragment. onResume sets the action-bar title and window flags each time the screen
 * returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import androidx.preference.PreferenceScreen;
import android.text.InputFilter;
import android.text.InputType;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.FtpStatusPreference;

public class FtpSettingsFragment extends BasePreferenceFragment {

    public PasswordPreference2 ftpServerPref;
    public PasswordPreference ftpPasswordPref;
    public PortPreference ftpPortPref;
    public FtpStatusPreference ftpStatusPref;
    public SwitchPreference2 ftpConnTypePref;
    public PasswordPreference2 ftpUploadDirPref;
    public PasswordPreference2 ftpUsernamePref;

    @Override
    public String getHelpUrl() {
        return requireContext().getString(R.string.url_help_app_ftp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Context c = requireContext();
        // This runs before the screen is built and attached, so every key below is read from and
        // written to the "app_settings" file instead of the default shared preferences.
        getPreferenceManager().setSharedPreferencesName("app_settings");
        AppComponents settings = AppComponents.get(c);
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(c);
        // In androidx, a child added to a disabled group shows as disabled whatever its own flag
        // says, so every entry starts greyed out until the root is enabled.
        root.setEnabled(false);

        // One filter array is shared by the server, username and upload-directory fields; the port
        // and password fields do not get it.
        final InputFilter[] inputFilters = {ActivityHelper.INPUT_FILTER};

        ftpServerPref = new PasswordPreference2(c, (byte) 1);
        ftpServerPref.setDialogTitle(R.string.pref_app_ftp_server_title);
        ftpServerPref.setKey("pref_ftp_server");
        // An empty default means the server starts unset, which leaves the status entry disabled
        // below.
        ftpServerPref.setDefaultValue("");
        ftpServerPref.setTitle(R.string.pref_app_ftp_server_title);
        ftpServerPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        if (!settings.isTv)
            ftpServerPref.getEditText().setSelectAllOnFocus(true);
        ftpServerPref.getEditText().setFilters(inputFilters);
        ftpServerPref.setOnPreferenceChangeListener(new PreferenceChangeHandler4(this, (byte) 2));
        ftpServerPref.setIcon(2131231242);
        root.addPreference(ftpServerPref);

        ftpPortPref = new PortPreference(c);
        ftpPortPref.setDialogTitle(R.string.pref_app_ftp_port_title);
        ftpPortPref.setKey("pref_ftp_port");
        // Stored as the Integer 21, the standard FTP control port, until another value is saved.
        ftpPortPref.setDefaultValue(21);
        ftpPortPref.setTitle(R.string.pref_app_ftp_port_title);
        ftpPortPref.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        ftpPortPref.getEditText().setSelectAllOnFocus(true);
        ftpPortPref.setIcon(R.drawable.ic_ethernet_white_36dp);
        root.addPreference(ftpPortPref);

        ftpUsernamePref = new PasswordPreference2(c, (byte) 0);
        ftpUsernamePref.setDialogTitle(R.string.pref_app_ftp_username_title);
        ftpUsernamePref.setKey("ftp_username");
        ftpUsernamePref.setTitle(R.string.pref_app_ftp_username_title);
        ftpUsernamePref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        ftpUsernamePref.getEditText().setFilters(inputFilters);
        if (!settings.isTv)
            ftpUsernamePref.getEditText().setSelectAllOnFocus(true);
        ftpUsernamePref.setIcon(R.drawable.ic_lock_white_36dp);
        root.addPreference(ftpUsernamePref);

        ftpPasswordPref = new PasswordPreference(c);
        ftpPasswordPref.setDialogTitle(R.string.pref_app_ftp_password_title);
        ftpPasswordPref.setKey("ftp_password");
        ftpPasswordPref.setTitle(R.string.pref_app_ftp_password_title);
        ftpPasswordPref.setIcon(R.drawable.ic_lock_white_36dp);
        root.addPreference(ftpPasswordPref);

        ftpUploadDirPref = new PasswordPreference2(c, (byte) 1);
        ftpUploadDirPref.setDialogTitle(R.string.pref_app_ftp_upload_dir_title);
        ftpUploadDirPref.setKey("pref_ftp_upload_dir");
        // Default upload directory path, used until another is saved.
        ftpUploadDirPref.setDefaultValue("/tinycammon/rec");
        ftpUploadDirPref.setTitle(R.string.pref_app_ftp_upload_dir_title);
        ftpUploadDirPref.getEditText().setInputType(InputType.TYPE_CLASS_TEXT);
        ftpUploadDirPref.getEditText().setFilters(inputFilters);
        if (!settings.isTv)
            ftpUploadDirPref.getEditText().setSelectAllOnFocus(true);
        // Upload-directory changes go to a listener built from the context, unlike the server
        // field, whose listener holds this fragment.
        ftpUploadDirPref.setOnPreferenceChangeListener(new ContextChangeListener(c, (byte) 0));
        ftpUploadDirPref.setIcon(R.drawable.ic_folder_white_36dp);
        root.addPreference(ftpUploadDirPref);

        ftpConnTypePref = new SwitchPreference2(c, (byte) 1);
        ftpConnTypePref.setKey("pref_ftp_conn_type");
        ftpConnTypePref.setTitle(R.string.pref_cam_conn_type_summary);
        ftpConnTypePref.setSummary(R.string.pref_app_ftp_conn_type_summary);
        // Stored as a boolean that is off by default.
        ftpConnTypePref.setDefaultValue(false);
        ftpConnTypePref.setIcon(R.drawable.ic_lock_white_36dp);
        root.addPreference(ftpConnTypePref);

        ftpStatusPref = new FtpStatusPreference(c, null);
        ftpStatusPref.setTitle(R.string.pref_app_ftp_status_title);
        ftpStatusPref.setSummary(R.string.pref_app_ftp_status_summary);
        ftpStatusPref.setIcon(R.drawable.ic_pulse_white_36dp);
        // Taps on the status entry are handled by a listener that holds this fragment.
        ftpStatusPref.setOnPreferenceClickListener(new ActionClickListener2(this, (byte) 3));
        root.addPreference(ftpStatusPref);

        // The status entry is only usable once a server address is set
        boolean isFtpServerAvailable = ftpServerPref.getText() != null && ftpServerPref.getText().length() > 0;
        // Null and empty text both count as unset; the check runs only during onCreate, so it
        // reflects the server text at creation time.
        ftpStatusPref.setEnabled(isFtpServerAvailable);

        // Installed last so the screen is attached with every entry already added.
        setPreferenceScreen(root);
    }

    @Override
    public void onResume() {
        String title = getString(R.string.pref_app_ftp_title);
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException.
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), title);
        Activity activity = getActivity();
        ActivityHelper.applyWindowFlags(activity);
        super.onResume();
    }

}
