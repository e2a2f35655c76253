package unnamed;

import android.app.Dialog;

/**
 * Receives what happens on a {@link PasscodeDialog}: the four-digit code entered, the pad left
 * (cancel, exit, or clear on an empty pad), a successful biometric check, and the dialog gone.
 */
public interface PasscodeDialogListener {
    void onDismissed(Dialog dialog);

    void verifyPin(Dialog dialog, String pin, PasscodeDialog passcodeDialog);

    void onDialogCancelled(Dialog dialog);

    void dismissDialog(Dialog dialog);
}
