/*
 * Turns a ConverterInput into a BiometricPromptInfoBuilder and may throw GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface ThrowingConverter {
    BiometricPromptInfoBuilder convert(ConverterInput input) throws GeneralSecurityException;
}
