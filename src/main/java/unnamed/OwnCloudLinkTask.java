/*
 * Updates a CloudLoginDialog before and after an asynchronous task whose Boolean result decides
 * the outcome. onPreExecute shows a progress dialog and copies the dialog's server, user and
 * password fields into the shared AppSettings instance. onPostExecute dismisses that progress
 * dialog and branches on the result. On success it initializes the cloud service, sets the
 * dialog's checked state from the service's readiness, saves settings and logs a "Linked" event.
 * On failure it unchecks the dialog and shows errorMessage, when it is not empty, as a warning
 * toast.
 */
package unnamed;

import androidx.appcompat.app.AlertDialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import com.dalralix.dvr.R;
import com.dalralix.dvr.core.AppSettings;

public final class OwnCloudLinkTask extends AsyncTaskBase {
    public final CloudLoginDialog owner;
    public AlertDialog progressDialog;

    public OwnCloudLinkTask(CloudLoginDialog dialog) {
        super(dialog);
        this.owner = dialog;
        this.progressDialog = null;
    }

    @Override
    public final void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // progressDialog is assigned only in onPreExecute, so this dismiss depends on onPreExecute
        // having run first for the same task.
        progressDialog.dismiss();

        Context context = owner.getContext();
        if (success) {
            ResultUtils linker = AppComponents.get(context).cloudService;
            try {
                // An init failure is only printed, so the checked state below comes from isReady()
                // and not from whether init threw.
                linker.init(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            owner.setChecked(linker.isReady());
            AppHelpers.saveSettings(context, AppSettings.getInstance(context));
            String id = "Linked";
            PayloadHolder.logEvent(PayloadHolder.getInstance(context), "CloudOwnCloud", id, null);
        } else {
            owner.setChecked(false);
            if (!TextUtils.isEmpty(this.errorMessage)) {
                // Show the task's error message
                SettingsSnapshot snapshot = SettingsSnapshot.capture();
                // The message is read between two capture-and-apply steps, the first with enabled
                // false and the second with enabled true, so the snapshot ends up applied as
                // enabled.
                snapshot.enabled = false;
                snapshot.apply();
                String errorMessage = this.errorMessage;
                SettingsSnapshot snapshotAgain = SettingsSnapshot.capture();
                snapshotAgain.enabled = true;
                snapshotAgain.apply();

                Drawable icon = context.getDrawable(R.drawable.ic_alert_white_36dp);
                int bg = context.getColor(R.color.warn_background);
                int fg = context.getColor(R.color.defaultTextColor);
                Toaster.makeText(context, errorMessage, icon, bg, fg, 5000).show();
            }
        }
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = NetworkUtils.createProgressDialog(owner.getContext(), owner.getContext().getString(R.string.cast_loading));

        // Record inputs
        AppSettings settings = AppSettings.getInstance(owner.getContext());
        EditText serverInput = owner.serverInput;
        // All three input views must be non-null; if any one is missing, none of the three
        // settings fields is changed.
        if (serverInput != null && owner.usernameInput != null && owner.passwordInput != null) {
            settings.proxyHost = serverInput.getText().toString();
            settings.proxyUser = owner.usernameInput.getText().toString();
            settings.proxyPassword = owner.passwordInput.getText().toString();
        }
    }
}
