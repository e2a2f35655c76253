/*
 * Holds, in static fields set once at class load, the pieces used to register a KMS-backed AEAD
 * key type: a key-to-primitive mapping, the type entry under its type URL, and the default output
 * prefix type.
 */
package unnamed;

public abstract class TinkKmsRegistration {
    public static final KeyPrimitiveMapping aeadKeyManager;
    public static final KeyTypeEntry keyTypeInfo;
    public static final PrefixType outputPrefixType;

    static {
        aeadKeyManager = new KeyPrimitiveMapping(KmsKey.class, KmsPrimitive.class, KmsKeyFactory.INSTANCE);
        int fieldNumber = KmsKeyMessage.FIELD_NUMBER;
        GeneratedMessageLite2.loadDefaultInstance(KmsKeyMessage.class);
        keyTypeInfo = new KeyTypeEntry(6, KmsPrimitive.class, "type.googleapis.com/google.crypto.tink.KmsAeadKey");
        outputPrefixType = PrefixType.DEFAULT;
    }
}
