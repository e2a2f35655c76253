package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.dalralix.dvr.activity.LoginTuyaActivity;
import com.dalralix.dvr.core.CameraSettings;

/**
 * Show listener of LoginTuyaActivity's dialog: once the dialog is
 * shown, its positive button gets the login click handler, so a click validates the form instead
 * of closing the dialog.
 */
public final class ShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final OverlayState regionPicker;
    public final EditText usernameInput;
    public final EditText passwordInput;
    public final LoginTuyaActivity activity;
    public final CameraSettings settings;
    public final String country;

    public ShowListener(AlertDialog dialog, OverlayState regionPicker, EditText usernameInput, EditText passwordInput, LoginTuyaActivity activity, CameraSettings settings, String country) {
        this.dialog = dialog;
        this.regionPicker = regionPicker;
        this.usernameInput = usernameInput;
        this.passwordInput = passwordInput;
        this.activity = activity;
        this.settings = settings;
        this.country = country;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(
                new TuyaLoginClickListener(this.dialog, this.regionPicker, this.usernameInput, this.passwordInput, this.activity, this.settings, this.country));
    }
}
