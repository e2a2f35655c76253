/*
 * Singleton provider that reports CryptoPrimitive as both its primitive class and its key class.
 * It passes the creation of a primitive from a key format and access policy to
 * AudioCodecFactory.create, whose GeneralSecurityException propagates. The static binding pairs
 * KeyMaterial with CryptoPrimitive through KeyFunctions.PRIMITIVE_BUILDER.
 */
package unnamed;

import java.security.GeneralSecurityException;

public final class PrimitiveKeyManager implements PrimitiveProvider {
    public static final PrimitiveKeyManager INSTANCE = new PrimitiveKeyManager();
    public static final PrimitiveBinding keyManager = new PrimitiveBinding(KeyMaterial.class, CryptoPrimitive.class, KeyFunctions.PRIMITIVE_BUILDER);

    @Override
    public final Class getPrimitiveClass() {
        return CryptoPrimitive.class;
    }

    @Override
    public final Object getPrimitive(KeyFormat keyformat, AccessPolicy encryption) throws GeneralSecurityException {
        return AudioCodecFactory.create(keyformat, encryption);
    }

    @Override
    public final Class getKeyClass() {
        return CryptoPrimitive.class;
    }
}
