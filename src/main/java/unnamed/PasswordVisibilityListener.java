package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.FragmentActivity;

import com.dalralix.dvr.R;

import androidx.core.content.ContextCompat;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The camera login dialog's show/hide password icon (CameraLoginDialogs). Where a biometric is set up,
 * the stored password is shown only after a biometric check, once per dialog (shown); after that, and
 * on devices without one, the icon just toggles the field.
 */
public final class PasswordVisibilityListener implements View.OnClickListener {
    public final EditText passwordInput;
    public final boolean biometricAvailable;
    public final AtomicBoolean shown;
    public final CameraLoginDialogs dialogs;
    public final FragmentActivity activity;

    public PasswordVisibilityListener(EditText passwordInput, boolean biometricAvailable, AtomicBoolean shown,
            CameraLoginDialogs dialogs, FragmentActivity activity) {
        this.passwordInput = passwordInput;
        this.biometricAvailable = biometricAvailable;
        this.shown = shown;
        this.dialogs = dialogs;
        this.activity = activity;
    }

    public final void setHidden(boolean hidden) {
        this.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT
                | (hidden ? InputType.TYPE_TEXT_VARIATION_PASSWORD : InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD));
        this.passwordInput.setSelection(this.passwordInput.getText().length());
    }

    @Override
    public final void onClick(View view) {
        boolean masked = this.passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (masked && this.biometricAvailable && !this.shown.get()) {
            BiometricPrompt.PromptInfo.Builder info = new BiometricPrompt.PromptInfo.Builder();
            info.setTitle(this.activity.getString(R.string.dialog_passcode_authenticate));
            info.setSubtitle(this.activity.getString(R.string.app_name));
            info.setNegativeButtonText(this.activity.getString(R.string.cancel_button_label));
            new BiometricPrompt(this.activity, ContextCompat.getMainExecutor(this.activity), new BiometricPrompt.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                    shown.set(true);
                    activity.runOnUiThread(() -> setHidden(false));
                }
            }).authenticate(info.build());
            return;
        }
        setHidden(!masked);
    }
}
