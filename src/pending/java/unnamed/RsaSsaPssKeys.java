/*
 * Static key-handling constants for RSA-SSA-PSS, built once at class load. Two KeyParams pair the
 * private and public key classes with their primitive types and a helper object. Each proto class
 * is registered with ProtoRegistry right before its template is built, and the templates pair a
 * primitive class with a Tink type URL. The output prefix is RAW.
 */
package unnamed;

public abstract class RsaSsaPssKeys {
    public static final KeyParams privateKeyParams;
    public static final KeyParams publicKeyParams;
    public static final PrivateKeyTemplate privateKeyTemplate;
    public static final PublicKeyTemplate publicKeyTemplate;
    public static final OutputPrefixType outputPrefix;
    public static final byte rsaVariant;

    static {
        Class<PssPrivateKey> cls = PssPrivateKey.class;
        Class<PrivateKeyPrimitive> cls2 = PrivateKeyPrimitive.class;
        KeyDispatcher keyDispatcher = KeyDispatcher.KIND_8;
        privateKeyParams = new KeyParams(cls, cls2, keyDispatcher);
        Class<PssPublicKey> cls3 = PssPublicKey.class;
        Class<PublicKeyPrimitive> cls4 = PublicKeyPrimitive.class;
        ExtensionSchema extensionSchema = ExtensionSchema.INSTANCE;
        publicKeyParams = new KeyParams(cls3, cls4, extensionSchema);
        int privateMarker = PssPrivateKeyProto.MARKER;
        ProtoRegistry.register(PssPrivateKeyProto.class);
        privateKeyTemplate = new PrivateKeyTemplate(4, PrivateKeyPrimitive.class, "type.googleapis.com/google.crypto.tink.RsaSsaPssPrivateKey");
        int publicMarker = PssPublicKeyProto.MARKER;
        ProtoRegistry.register(PssPublicKeyProto.class);
        publicKeyTemplate = new PublicKeyTemplate(5, PublicKeyPrimitive.class, "type.googleapis.com/google.crypto.tink.RsaSsaPssPublicKey");
        outputPrefix = OutputPrefixType.RAW;
        rsaVariant = 2;
    }
}
