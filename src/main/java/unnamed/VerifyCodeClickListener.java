package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.core.CameraSettings;

/**
 * The OK button of the camera's verification-code / captcha dialog (CameraLoginDialogs): the code is
 * left in settings.backupUrl, where the vendors' sign-in reads a one-time code (Reolink, Arlo, Xiaomi,
 * Ezviz), and the caller's retry runs.
 */
public final class VerifyCodeClickListener implements DialogInterface.OnClickListener {
    public final CameraSettings settings;
    public final EditText codeInput;
    public final FragmentActivity activity;
    public final Runnable callback;

    public VerifyCodeClickListener(CameraSettings settings, EditText codeInput, FragmentActivity activity, Runnable callback) {
        this.settings = settings;
        this.codeInput = codeInput;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.settings.backupUrl = this.codeInput.getText().toString().trim();
        if (this.callback != null) {
            this.callback.run();
        }
    }
}
