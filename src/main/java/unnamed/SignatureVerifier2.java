/*
 * Verifies a signature over a message; returning nothing, it reports problems by throwing
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface SignatureVerifier2 {
    void verify(byte[] message, byte[] signature) throws GeneralSecurityException;
}
