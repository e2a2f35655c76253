/*
 * Static holder of shared crypto registry objects, built once in the class initializer. These are
 * a primitive factory keyed on AdResponse and AesGcmKeyHandle, the AES-GCM key message type
 * registered with GeneratedMessageLite2, a key template for the Tink AES-GCM key type URL, and the
 * singleton key-type-manager and parameters registries.
 */
package unnamed;

public abstract class CryptoTypeRegistry {
    public static final PrimitiveFactory primitiveRegistry;
    public static final KeyTemplateSpec aesGcmTemplate;
    public static final KeyTypeManagerRef keyTypeManager;
    public static final ParametersRegistryRef parametersRegistry;
    public static final byte formatVersion = 2;

    static {
        TaskDispatcher2 rawRegistryBetaVariant = TaskDispatcher2.TYPE_29;
        PrimitiveFactory rawRegistry = new PrimitiveFactory(AdResponse.class, AesGcmKeyHandle.class, rawRegistryBetaVariant);
        primitiveRegistry = rawRegistry;
        // Static field read; initializes the key message class.
        int keyVersion = AesGcmKeyMessage.KEY_VERSION;
        // Registration happens after the field read above has already initialized
        // AesGcmKeyMessage.
        GeneratedMessageLite2.registerType(AesGcmKeyMessage.class);
        aesGcmTemplate = new KeyTemplateSpec(3, AesGcmKeyHandle.class, "type.googleapis.com/google.crypto.tink.AesGcmKey");
        KeyTypeManagerRef registry = KeyTypeManagerRef.INSTANCE;
        keyTypeManager = registry;
        parametersRegistry = ParametersRegistryRef.INSTANCE;
    }
}
