/*
 * At class load, sets up parameter and key handlers for KMS AEAD keys. Two are keyed by class
 * (KmsParams and KmsKeyData) and two by the KmsAeadKey type URL, each paired with its writer,
 * dispatcher or reader.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class KmsAeadProtos {
    public static final TypedHandler KEY_MANAGER;
    public static final TypeUrlHandler KMS_AEAD_KEY_MANAGER;
    public static final KeyTypedHandler KMS_AEAD_KEY_WRAPPER;
    public static final KeyTypeUrlHandler KMS_AEAD_KEY_WRAPPER_V2;

    public static Marker2 serializeVariant(KmsVariant variant) throws GeneralSecurityException {
        // TINK maps to TINK and NO_PREFIX maps to RAW; any other variant throws
        // GeneralSecurityException naming its label.
        if (variant == KmsVariant.TINK) {
            return Marker2.TINK;
        }
        if (variant == KmsVariant.NO_PREFIX) {
            return Marker2.RAW;
        }
        throw new GeneralSecurityException("Unable to serialize variant: ".concat(variant.label));
    }

    static {
        Class<KmsParams> cls = KmsParams.class;
        ParametersWriter writer = ParametersWriter.INSTANCE;
        KEY_MANAGER = new TypedHandler(cls, writer);
        KMS_AEAD_KEY_MANAGER = new TypeUrlHandler("type.googleapis.com/google.crypto.tink.KmsAeadKey", ParametersReader.INSTANCE);
        KMS_AEAD_KEY_WRAPPER = new KeyTypedHandler(KmsKeyData.class, KeyDispatcher.INSTANCE);
        KMS_AEAD_KEY_WRAPPER_V2 = new KeyTypeUrlHandler("type.googleapis.com/google.crypto.tink.KmsAeadKey", KeyReader.INSTANCE);
    }
}
