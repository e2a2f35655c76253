package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginCloudActivity;

/**
 * The cloud login LoginClickListener starts on the activity's executor (kind 0): the configured
 * client logs in by loading the account's cameras (getEvents, as the cloud sources sign in before
 * listing; a null list is a failed sign-in). On success the account is stored for the vendor and the activity reports success and
 * finishes; on failure the form is enabled again and the error is shown on the password field.
 */
public final class CloudLoginTask implements Runnable {
    public final LoginCloudActivity activity;
    public final CameraDevice2 client;
    public final EditText extraField;
    public final View extraContainer;
    public final ImageView statusImage;
    public final String vendorName;
    public final Button loginButton;
    public final EditText usernameField;
    public final EditText passwordField;
    public final OverlayState picker;
    public final String username;
    public final String password;
    public final byte kind;

    public CloudLoginTask(LoginCloudActivity activity, CameraDevice2 client, EditText extraField, View extraContainer,
                          ImageView statusImage, String vendorName, Button loginButton, EditText usernameField,
                          EditText passwordField, OverlayState picker, String username, String password, byte kind) {
        this.activity = activity;
        this.client = client;
        this.extraField = extraField;
        this.extraContainer = extraContainer;
        this.statusImage = statusImage;
        this.vendorName = vendorName;
        this.loginButton = loginButton;
        this.usernameField = usernameField;
        this.passwordField = passwordField;
        this.picker = picker;
        this.username = username;
        this.password = password;
        this.kind = kind;
    }

    @Override
    public void run() {
        String error;
        try {
            // The cloud sources give null where the sign-in or the list failed (CameraSetupTask reads
            // null the same way): nothing is stored then.
            if (client.getEvents() == null) {
                error = activity.getString(R.string.pref_app_cloud_login_failed, vendorName);
            } else {
                CameraAccountStore.encryptAndStore(activity, vendorName, new AccountCredentials(username, password));
                error = null;
            }
        } catch (Exception e) {
            error = e.getMessage() != null ? e.getMessage()
                    : activity.getString(R.string.pref_app_cloud_login_failed, vendorName);
        }
        final String message = error;
        activity.runOnUiThread(() -> {
            if (message == null) {
                activity.sendLoginResult(null);
                activity.finish();
                return;
            }
            LoginCloudActivity.setControlsEnabled(loginButton, extraField, usernameField, extraContainer, passwordField, picker, true);
            passwordField.setError(message);
        });
    }
}
