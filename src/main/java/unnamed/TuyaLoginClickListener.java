/*
 * Handles the login button of the Tuya sign-in dialog: it trims the username and password, reads
 * the selected region from the overlay state, and shows a required-field error on each empty
 * field. When all three are present it locks the form, works out the region code, stores the
 * TuyaSessionHelper.selectRegion result in the activity's loginTask and hands a TuyaLinkTask to
 * the activity's executor with the credentials, settings, form fields and dialog.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.R;
import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.dalralix.dvr.core.CameraSettings;
import com.google.android.material.textfield.TextInputLayout;

import java.util.List;

public final class TuyaLoginClickListener implements View.OnClickListener {
    public final LoginTuyaActivity activity;
    public final String estimatedRegion;
    public final OverlayState formHolder;
    public final AlertDialog dialog;
    public final EditText passwordField;
    public final CameraSettings settings;
    public final EditText usernameField;

    public TuyaLoginClickListener(
            AlertDialog dialogHost,
            OverlayState overlayState,
            EditText usernameInput,
            EditText passwordInput,
            LoginTuyaActivity loginTuyaActivity,
            CameraSettings cameraSettings,
            String region) {
        usernameField = usernameInput;
        passwordField = passwordInput;
        formHolder = overlayState;
        activity = loginTuyaActivity;
        dialog = dialogHost;
        estimatedRegion = region;
        settings = cameraSettings;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        ActionDispatcher2 themeProvider = LoginTuyaActivity.themeProvider;

        // Trimming means input made only of spaces counts as empty.
        final String username = kotlin.text.StringsKt.trim((CharSequence) usernameField.getText().toString())
                .toString();
        final String password = kotlin.text.StringsKt.trim((CharSequence) passwordField.getText().toString()).toString();
        final String regionString = formHolder.getRegion();
        // When both fields are filled but no region is selected, the click returns without marking
        // any field.
        if (username.length() == 0 || password.length() == 0 || regionString == null) {
            if (username.length() == 0) {
                usernameField.setError(activity.getString(R.string.tuya_login_required));
            }
            if (password.length() == 0) {
                passwordField.setError(activity.getString(R.string.tuya_login_required));
                return;
            }
            return;
        }

        // -1 is DialogInterface.BUTTON_POSITIVE; it and the inputs are disabled before the task is
        // queued, so a second click cannot start another login while this one runs.
        dialog.getButton(-1).setEnabled(false);
        usernameField.setEnabled(false);
        passwordField.setEnabled(false);
        ((TextInputLayout) formHolder.inputLayout).setEnabled(false);

        String regionOfLogin = estimatedRegion;
        // A choice equal to the estimated region is used as is; any other choice is cut at its
        // first space, so "AB label" gives "AB".
        if (!regionString.equals(estimatedRegion)) {
            regionOfLogin = regionString.split(" ")[0];
        }

        activity.loginTask =
                TuyaSessionHelper.selectRegion(regionOfLogin);
        activity.executor.execute(
                new TuyaLinkTask(
                        activity.loginTask,
                        username,
                        password,
                        regionOfLogin,
                        activity,
                        settings,
                        regionString,
                        usernameField,
                        passwordField,
                        formHolder,
                        dialog));
    }
}
