/*
 * One dialog click listener serving many dialogs: the action byte chosen at construction selects a
 * branch in onClick, and that branch casts target to the type it needs. Cases 1–4 toggle a cloud
 * storage session, logging out or releasing a session that is active and otherwise starting the
 * matching login flow. The other cases finish an activity, open a file picker, continue a Dexter
 * permission request, or delete an archived video. A target whose type does not match its action
 * fails with ClassCastException when the dialog is clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginCloudActivity;
import com.dalralix.dvr.activity.LoginGoogleDriveActivity;
import com.dalralix.dvr.activity.LoginOneDriveActivity;
import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.dalralix.dvr.activity.VideoViewActivity;
import com.dalralix.dvr.core.AppSettings;
import com.karumi.dexter.PermissionToken;

import java.io.File;
import java.util.Objects;

public final class DialogClickHandler implements DialogInterface.OnClickListener {
    /**
     * Values 0 to 7 have their own branch; any other value falls through to the default
     * video-delete branch.
     */
    public final byte action;
    public final Object target;

    /**
     * The arguments come in the order target, action, which is the reverse of the field order.
     */
    public DialogClickHandler(Object target, byte action){
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        switch(action) {
            case 0: {
                ((LoginCloudActivity)target).finish();
                break;
            }
            case 1: {
                final DialogHost host = (DialogHost)target;
                try {
                    final Context context = host.getContext();
                    // If the registered cloud service is not a DropboxStorage, the cast throws
                    // inside this try, and the catch below only prints the error.
                    final DropboxStorage session = (DropboxStorage) AppComponents.get(context).cloudService;
                    // This is a toggle: an active session is logged out and its token state is
                    // saved; otherwise the Dropbox auth flow starts.
                    if (session.isLoggedIn()) {
                        session.logout();
                        host.setBusy(false);
                        NetUtils.saveDropboxToken(context, session);
                    } else {
                        DropboxStorage.startAuth(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                final DialogHost host = (DialogHost)target;
                final ResultUtils session2 = AppComponents.get(host.getContext()).cloudService;
                // A null or not-ready service is treated as logged out and opens the Google Drive
                // login screen.
                if (session2 != null && session2.isReady()) {
                    session2.release();
                    host.setBusy(false);
                } else {
                    try {
                        final Context context2 = host.getContext();
                        final Intent intent = new Intent(context2, (LoginGoogleDriveActivity.class));
                        context2.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 3: {
                final DialogHost host = (DialogHost)target;
                final ResultUtils session3 = AppComponents.get(host.getContext()).cloudService;
                // Same toggle as case 2, but the login screen it opens is for OneDrive.
                if (session3 != null && session3.isReady()) {
                    session3.release();
                    host.setBusy(false);
                } else {
                    try {
                        final Context context3 = host.getContext();
                        context3.startActivity(new Intent(context3, (LoginOneDriveActivity.class)));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 4: {
                final CloudLoginDialog loginDialog = (CloudLoginDialog) target;
                final Context context4 = loginDialog.getContext();
                final ResultUtils session4 = AppComponents.get(context4).cloudService;
                if (session4.isReady()) {
                    final AppSettings settings = AppSettings.getInstance(context4);
                    // The proxy credentials are cleared before release, and the settings are saved
                    // only after the checkbox is unchecked.
                    settings.proxyUser = null;
                    settings.proxyPassword = null;
                    session4.release();
                    loginDialog.setChecked(false);
                    AppHelpers.saveSettings(context4, settings);
                } else {
                    // When not ready, login is handed to an OwnCloudLinkTask that runs
                    // asynchronously with no arguments.
                    new OwnCloudLinkTask(loginDialog).execute(new Void[0]);
                }
                break;
            }
            case 5: {
                ((LoginTuyaActivity)target).finish();
                break;
            }
            case 6: {
                final ManageCamerasFragment manage = (ManageCamerasFragment)target;
                // Standard SAF open-document request for any openable file of any MIME type.
                final Intent intent2 = new Intent("android.intent.action.OPEN_DOCUMENT");
                intent2.addCategory("android.intent.category.OPENABLE");
                intent2.setType("*/*");
                try {
                    manage.getImportFileLauncher().launch(intent2);
                } catch (ActivityNotFoundException ex) {
                    manage.showWarning(manage.getString(R.string.error_file_picker_not_found));
                } catch (Exception e) {
                    final Logger2 logger = Logger2.INSTANCE;
                    // The tag is set on the shared Logger2 instance before the level check, so it
                    // affects later logging too.
                    logger.setTag("gp4");
                    final LogLevel level = LogLevel.ERROR;
                    if (logger.isLoggable(level)) {
                        Logger2.INSTANCE.log(level, "Failed to open xml file", e, e);
                    }
                    manage.showWarning("Failed to open xml file");
                }
                break;
            }
            case 7: {
                final PermissionToken token = (PermissionToken)target;
                // The dialog is dismissed first, then Dexter is told to proceed with the pending
                // permission request.
                dialog.dismiss();
                token.continuePermissionRequest();
                break;
            }
            default: {
                final VideoViewActivity activity = (VideoViewActivity) target;
                // The fragment tagged "je8" must exist and hold a non-null path; otherwise
                // requireNonNull or assertNotNull throws before anything is deleted.
                final Fragment archiveVideoFragment = activity.getSupportFragmentManager().findFragmentByTag("je8");
                Objects.requireNonNull(archiveVideoFragment);
                final String videoPath = ((ArchiveVideoFragment)archiveVideoFragment).videoPath;
                CoreUtils.assertNotNull(videoPath, "File path to delete is null");
                final File file = new File(videoPath);
                // The return value of delete() is not checked, so the activity reports RESULT_OK
                // with video_deleted=true either way.
                file.delete();
                final Intent intent3 = new Intent();
                intent3.putExtra("video_deleted", true);
                activity.setResult(Activity.RESULT_OK, intent3);
                activity.finish();
            }
        }
    }
}
