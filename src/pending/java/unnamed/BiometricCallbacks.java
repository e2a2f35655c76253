/*
 * Wraps an AuthSession2 in a new AuthenticationCallbackImpl for the platform BiometricPrompt.
 */
package unnamed;

import android.hardware.biometrics.BiometricPrompt;

public abstract class BiometricCallbacks {
    public static BiometricPrompt.AuthenticationCallback createCallback(AuthSession2 session) {
        return new AuthenticationCallbackImpl(session);
    }
}
