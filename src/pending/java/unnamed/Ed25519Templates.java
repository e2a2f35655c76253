/*
 * Static holder for Tink's Ed25519 key support, built once at class load. It holds a signing
 * factory for private keys, a verifying factory for public keys, type infos tied to the Ed25519
 * private and public key type URLs, and the default key formats. Each proto class is initialized
 * before the type info that names it is built.
 */
package unnamed;

public abstract class Ed25519Templates {
   public static final PrivateKeyTypeInfo privateKeyTemplate;
   public static final PublicKeyTypeInfo publicKeyTemplate;
   public static final PrivateKeyFormat privateKeyFormat;
   public static final PublicKeyFormat publicKeyFormat;
   public static final KeyPrimitiveFactory privateKeyManager;
   public static final KeyPrimitiveFactory publicKeyManager;

   static {
      // Private keys yield SignPrimitive through SignerFactory, and public keys yield
      // VerifyPrimitive through VerifierFactory.
      privateKeyManager = new KeyPrimitiveFactory(SigningPrivateKey.class, SignPrimitive.class, SignerFactory.INSTANCE);
      publicKeyManager = new KeyPrimitiveFactory(SigningPublicKey.class, VerifyPrimitive.class, VerifierFactory.INSTANCE);
      // reading the field forces the class to initialize
      int onePlusTheAddendMask = PrivateKeyProto.UNSET;
      ProtoSupport.ensureInitialized(PrivateKeyProto.class);
      privateKeyTemplate = new PrivateKeyTypeInfo(4, SignPrimitive.class, "type.googleapis.com/google.crypto.tink.Ed25519PrivateKey");
      int originalMask = ProtobufMessage2.UNSET;
      ProtoSupport.ensureInitialized(ProtobufMessage2.class);
      publicKeyTemplate = new PublicKeyTypeInfo(5, VerifyPrimitive.class, "type.googleapis.com/google.crypto.tink.Ed25519PublicKey");
      privateKeyFormat = PrivateKeyFormat.DEFAULT;
      publicKeyFormat = PublicKeyFormat.DEFAULT;
   }
}
