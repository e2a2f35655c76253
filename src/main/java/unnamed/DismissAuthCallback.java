/*
 * Biometric prompt callback whose behavior depends on the mode byte. In mode 0 it serves a
 * PasscodeDialog: errors and failures are only logged, since passcode entry stays the fallback,
 * and success dismisses the dialog through its listener. Any other mode ignores errors and
 * failures and, on success, posts a TaskDispatcher3 of kind 12 to the main looper.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.biometric.BiometricPrompt;

public final class DismissAuthCallback extends BiometricPrompt.AuthenticationCallback {
  public final byte mode;
  /** Mode 0: the PasscodeDialog; mode 1: the PasswordPreference whose text it reveals. */
  public final Object listener;

  public DismissAuthCallback(Object onDismissListener,
      byte b) {
    mode = b;
    this.listener = onDismissListener;
  }

  private final void onAuthErrorInternal(int i, CharSequence charSequence) {
  }

  private final void onAuthSucceededInternal() {
  }

  @Override
  public final void onAuthenticationError(int i, CharSequence charSequence) {
    switch (mode) {
      case 0:
        // Acts as a null check: a null message throws NullPointerException here.
        charSequence.getClass();
        switch (i) {
          // 11 and 13 are BiometricPrompt's no-biometrics and negative-button error codes; every
          // other code is logged at error level.
          case 11:
            Log.i("", "Biometrics is not available. Using passcode authentication.");
            break;
          case 13:
            Log.w("", "Biometrics cancel button pressed. Using passcode authentication.");
            break;
          default:
            Log.e("", "Biometrics error " + i + ". Using passcode authentication.");
            break;
        }
        return;
      default:
        return;
    }
  }

  @Override
  public final void onAuthenticationFailed() {
    switch (mode) {
      case 0:
        Log.w("", "Biometrics failed to authenticate.");
        return;
      default:
        return;
    }
  }

  @Override
  public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
    switch (mode) {
      case 0:
        PasscodeDialog passcodeDialog = (PasscodeDialog) listener;
        PasscodeDialogListener passcodeDialogListener = passcodeDialog.listener;
        // Without a listener the success is dropped and the dialog stays open.
        if (passcodeDialogListener != null) {
          passcodeDialogListener.dismissDialog(passcodeDialog.requireDialog());
          return;
        }
        return;
      default:
        new Handler(Looper.getMainLooper()).post(new TaskDispatcher3(this, (byte) 12));
        return;
    }
  }
}
