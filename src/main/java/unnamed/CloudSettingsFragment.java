package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginGoogleDriveActivity;
import com.dalralix.dvr.activity.LoginOneDriveActivity;
import com.dalralix.dvr.core.AppSettings;

/**
 * Cloud storage for recordings: the provider and the entry that links its account. Opened with
 * cloudFinish set (the CLOUD_FINISH extra), the screen closes with RESULT_OK once the account is
 * linked, handing control back to the screen that asked for the link.
 */
public class CloudSettingsFragment extends BasePreferenceFragment {
    /** Provider indexes as getCloudStorageName reads them. */
    public static final int PROVIDER_GOOGLE_DRIVE = 1;
    public static final int PROVIDER_ONEDRIVE = 3;
    public static final int PROVIDER_OWNCLOUD = 4;

    public boolean cloudFinish;
    public Preference linkPref;

    @Override
    public String getHelpUrl() {
        return requireContext().getString(R.string.url_help_app_cloud);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = requireContext();
        getPreferenceManager().setSharedPreferencesName("app_settings");
        PreferenceScreen root = getPreferenceManager().createPreferenceScreen(context);

        TypedListPreference providerPref = new TypedListPreference(context, (byte) 1);
        providerPref.setKey("cloud_provider");
        providerPref.setTitle(R.string.pref_app_cloud_provider);
        providerPref.setDialogTitle(R.string.pref_app_cloud_provider);
        providerPref.setEntries(new String[]{"Google Drive", "Microsoft OneDrive", "ownCloud/Nextcloud"});
        providerPref.setIntEntryValues(new int[]{PROVIDER_GOOGLE_DRIVE, PROVIDER_ONEDRIVE, PROVIDER_OWNCLOUD});
        providerPref.setDefaultValue(-1);
        providerPref.setIcon(R.drawable.ic_server_network_white_36dp);
        providerPref.setOnPreferenceChangeListener((p, value) -> {
            AppSettings.getInstance(requireContext()).cameraLayoutIndex = Integer.parseInt(String.valueOf(value));
            AppComponents.get(requireContext()).updateCloudService(requireContext());
            updateLinkTitle();
            return true;
        });
        root.addPreference(providerPref);

        linkPref = new Preference(context);
        linkPref.setIcon(R.drawable.ic_lock_white_36dp);
        linkPref.setOnPreferenceClickListener(p -> {
            openLogin();
            return true;
        });
        root.addPreference(linkPref);
        updateLinkTitle();

        setPreferenceScreen(root);
    }

    public final void updateLinkTitle() {
        linkPref.setTitle(FrameDecoder.formatWithCloudName(requireContext(), R.string.pref_app_cloud_link_title));
        linkPref.setEnabled(isProviderChosen());
    }

    private boolean isProviderChosen() {
        int provider = AppSettings.getInstance(requireContext()).cameraLayoutIndex;
        return provider == PROVIDER_GOOGLE_DRIVE || provider == PROVIDER_ONEDRIVE || provider == PROVIDER_OWNCLOUD;
    }

    /** Opens the sign-in of the chosen provider. */
    public final void openLogin() {
        Context context = requireContext();
        if (AppSettings.getInstance(context).cameraLayoutIndex == PROVIDER_OWNCLOUD) {
            new CloudLoginDialog(context).showLoginDialog();
        } else if (AppSettings.getInstance(context).cameraLayoutIndex == PROVIDER_GOOGLE_DRIVE) {
            startActivity(new Intent(context, LoginGoogleDriveActivity.class));
        } else {
            startActivity(new Intent(context, LoginOneDriveActivity.class));
        }
    }

    @Override
    public void onResume() {
        FrameDecoder.setActionBarTitle((BaseActivity) requireActivity(), getString(R.string.pref_app_cloud_title));
        super.onResume();
        ResultUtils session = AppComponents.get(requireContext()).cloudService;
        if (cloudFinish && isProviderChosen() && session != null && session.isReady()) {
            Activity activity = requireActivity();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }
}
