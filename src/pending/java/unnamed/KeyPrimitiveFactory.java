/*
 * Produces an object of the requested primitive class from key material, and may throw
 * GeneralSecurityException.
 */
package unnamed;

import java.security.GeneralSecurityException;

public interface KeyPrimitiveFactory
{
    Object getPrimitive(KeyMaterial param, Class primitiveClass) throws GeneralSecurityException;
}
