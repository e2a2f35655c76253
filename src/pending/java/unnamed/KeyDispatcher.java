/*
 * One dispatch object for many small key, codec and cleanup behaviours. The kind byte fixed at
 * construction decides which branch each switching method takes. parseKey turns a serialized
 * record into a typed key; the record has a type URL, proto bytes, an output prefix and an id
 * requirement. It checks the proto version and key sizes along the way. toPrimitive turns such
 * keys into AES-GCM-SIV ciphers or signers. Several methods ignore kind and act the same for every
 * instance, including the codec check, the KMS key serializer and the Ed25519 parameter parser.
 */
package unnamed;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.HashMap;

import javax.crypto.Cipher;

public final class KeyDispatcher implements PrimitiveFactory, KeySerializer, ThrowingConverter, ParametersSerializer, KeyChecker, PrimitiveSetup, KeyTypeRegistry, ContextHolder3, KeyTemplateFactory, KeyPrimitiveWrapper {
    // Selects which of the shared behaviours this instance implements.
    public final byte kind;

    /**
     * Named instances map onto switch cases: 1 and 7 in toPrimitive, 2 in convert, and 3, 4, 6 and
     * 10 in parseKey. Any other value takes each switch's default branch. For example,
     * KIND_0.parseKey reads an RSA-SSA-PSS private key, and AES_GCM_SIV_CIPHER.parseKey does too,
     * since 1 is not a parseKey case.
     */
    public static final KeyDispatcher KIND_0 = new KeyDispatcher((byte) 0);
    public static final KeyDispatcher AES_GCM_SIV_CIPHER = new KeyDispatcher((byte) 1);
    public static final KeyDispatcher AES_EAX = new KeyDispatcher((byte) 2);
    public static final KeyDispatcher AES_GCM_SIV = new KeyDispatcher((byte) 3);
    public static final KeyDispatcher XAES_GCM = new KeyDispatcher((byte) 4);
    public static final KeyDispatcher KIND_5 = new KeyDispatcher((byte) 5);
    public static final KeyDispatcher AES_CMAC = new KeyDispatcher((byte) 6);
    public static final KeyDispatcher ECDSA_PRIVATE = new KeyDispatcher((byte) 7);
    public static final KeyDispatcher KIND_8 = new KeyDispatcher((byte) 8);
    public static final KeyDispatcher KIND_9 = new KeyDispatcher((byte) 9);
    public static final KeyDispatcher RSA_SSA_PKCS1_PUBLIC = new KeyDispatcher((byte) 10);
    public static final KeyDispatcher KIND_11 = new KeyDispatcher((byte) 11);
    public static final KeyDispatcher KIND_14 = new KeyDispatcher((byte) 14);
    public static final KeyDispatcher KIND_21 = new KeyDispatcher((byte) 21);
    public static final KeyDispatcher KIND_22 = new KeyDispatcher((byte) 22);

    public KeyDispatcher(byte kind) {
        this.kind = kind;
    }

    /**
     * Sets kind 13, the case that makes cleanup release a PlayerEventListener. The PlayerSession
     * argument is not kept.
     */
    public KeyDispatcher(PlayerSession playerSession) {
        this.kind = 13;
    }

    @Override
    public final int isSoftwareCodec(Object obj) {
        CodecInfo codecInfo = (CodecInfo) obj;
        HashMap map = CodecRegistry2.codecCache;
        String str = codecInfo.name;
        // The name check is case-sensitive and only looks at the prefix. For example,
        // "c2.android.aac.decoder" gives 1 and "OMX.other.decoder" gives 0.
        if (str.startsWith("OMX.google") || str.startsWith("c2.android")) {
            return 1;
        }
        return 0;
    }

    @Override
    public final KeySerialization toKeyData(CharSets charSets) throws GeneralSecurityException {
        KmsAeadKey kmsAeadKey = (KmsAeadKey) charSets;
        SerializerSet serializer = KmsAeadSerialization.serializer;
        BaseWrapper2 keyBuilder = KmsAeadKeyProto.newBuilder();
        BaseWrapper2 paramsBuilder = ProtoValueMessage.newBuilder();
        String keyUri = kmsAeadKey.parameters.keyUri;
        // copyOnWrite is called before every direct change to builder.instance. This keeps the
        // builder's message its own, so setters do not reach into a message that build has already
        // returned.
        paramsBuilder.copyOnWrite();
        ((ProtoValueMessage) paramsBuilder.instance).setValue(keyUri);
        ProtoValueMessage params = (ProtoValueMessage) paramsBuilder.build();
        keyBuilder.copyOnWrite();
        ((KmsAeadKeyProto) keyBuilder.instance).setParams(params);
        // The record carries five parts: the fixed KmsAeadKey type URL, the proto bytes, REMOTE,
        // an output prefix mapped from the parameters' variant, and the key's idRequirement.
        return KeySerialization.create("type.googleapis.com/google.crypto.tink.KmsAeadKey", ((KmsAeadKeyProto) keyBuilder.build()).toByteString(), ModuleLogger2.REMOTE, KmsAeadSerialization.toOutputPrefix(kmsAeadKey.parameters.variant), kmsAeadKey.idRequirement);
    }

    @Override
    public final void accept(Object obj, Object obj2) {
        StatusReport statusReport = (StatusReport) obj2;
        EventSink eventSink = (EventSink) obj;
        int stateCode = ClientState.stateCode;
    }

    @Override
    public final CharSets parseKey(KeySerialization keySerialization) throws GeneralSecurityException {
        // key stays null on every path that does not reach a build call, and that null is what the
        // method returns.
        CharSets key = null;
        switch (this.kind) {
            case 3: {
                SerializerSet serializer = AesGcmSivSerialization.serializer;
                // Only an exact type URL match is parsed. Any other URL goes to rejectTypeUrl and
                // no proto parsing happens.
                if (((String) keySerialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    try {
                        ByteString3 value = (ByteString3) keySerialization.value;
                        LazySingleton lazySingleton = LazySingleton.instance;
                        int marker = SdkInfo.marker;
                        // Malformed bytes make parseFrom throw FlaggedIOException, which the catch
                        // below turns into a "Parsing ... failed" error.
                        AesGcmSivKeyProto proto = AesGcmSivKeyProto.parseFrom(value, LazySingleton.eagerInstance);
                        // The version and size checks throw GeneralSecurityException subtypes that
                        // the catch does not cover, so they reach the caller unchanged.
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        int keySize = proto.getKeyValue().size();
                        // For example, a 16- or 32-byte key passes, while a 24-byte key fails with
                        // "Invalid key size 24".
                        if (keySize != 16 && keySize != 32) {
                            throw new InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte and 32-byte AES keys are supported", Integer.valueOf(keySize)));
                        }
                        // The variant comes from the record's output prefix, not from the proto.
                        // The key size comes from the actual length of the key bytes.
                        AesGcmSivVariant variant = AesGcmSivSerialization.toVariant((Marker2) keySerialization.outputPrefix);
                        AesGcmSivParameters parameters = new AesGcmSivParameters(keySize, variant);
                        AesGcmSivKeyBuilder builder = new AesGcmSivKeyBuilder();
                        builder.parameters = parameters;
                        byte[] keyBytes = proto.getKeyValue().toByteArray();
                        // The raw bytes are copied into a RequestMeta and wrapped in KeyMaterial
                        // before they are set on the builder.
                        builder.keyBytes = new KeyMaterial(RequestMeta.copyFrom(keyBytes), (byte) 17);
                        builder.idRequirement = (Integer) keySerialization.idRequirement;
                        key = builder.build();
                    } catch (FlaggedIOException e) {
                        SecurityErrors.raise("Parsing AesGcmSivKey failed");
                    }
                } else {
                    Preconditions.rejectTypeUrl("Wrong type URL in call to AesGcmSivProtoSerialization.parseKey");
                }
                return key;
            }
            case 4: {
                SerializerSet serializer = XAesGcmSerialization.serializer;
                if (((String) keySerialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.XAesGcmKey")) {
                    try {
                        ByteString3 value = (ByteString3) keySerialization.value;
                        LazySingleton lazySingleton = LazySingleton.instance;
                        int marker = SdkInfo.marker;
                        ConfigMessage proto = ConfigMessage.parseFrom(value, LazySingleton.eagerInstance);
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        // XAES-GCM accepts only an exact 32-byte key value; any other length fails
                        // here.
                        if (proto.getKeyValue().size() != 32) {
                            throw new GeneralSecurityException("Only 32 byte key size is accepted");
                        }
                        Marker2 outputPrefix = (Marker2) keySerialization.outputPrefix;
                        ModuleLogger2 variant;
                        // Only two prefixes are accepted: TINK maps to the TINK variant and RAW to
                        // NO_PREFIX. Any other prefix fails, and its name appears in the message.
                        if (outputPrefix == Marker2.TINK) {
                            variant = ModuleLogger2.TINK;
                        } else {
                            if (outputPrefix != Marker2.RAW) {
                                throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(outputPrefix.name));
                            }
                            variant = ModuleLogger2.NO_PREFIX;
                        }
                        // The salt size is read from the proto's params and checked, if at all, by
                        // XAesGcmParameters.create.
                        XAesGcmParameters parameters = XAesGcmParameters.create(variant, proto.getParams().getSaltSize());
                        byte[] keyBytes = proto.getKeyValue().toByteArray();
                        key = XAesGcmKey.create(parameters, new KeyMaterial(RequestMeta.copyFrom(keyBytes), (byte) 17), (Integer) keySerialization.idRequirement);
                    } catch (FlaggedIOException e) {
                        SecurityErrors.raise("Parsing XAesGcmKey failed");
                    }
                } else {
                    Preconditions.rejectTypeUrl("Wrong type URL in call to XAesGcmProtoSerialization.parseKey");
                }
                return key;
            }
            case 6: {
                SerializerSet serializer = AesCmacProtoConverter.serializer;
                if (((String) keySerialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
                    try {
                        ByteString3 value = (ByteString3) keySerialization.value;
                        LazySingleton lazySingleton = LazySingleton.instance;
                        int marker = SdkInfo.marker;
                        AesCmacKeyProto proto = AesCmacKeyProto.parseFrom(value, LazySingleton.eagerInstance);
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        MultiHandler multiHandler = new MultiHandler((byte) 29);
                        // The key size is the length of the stored key bytes and the tag size
                        // comes from params. The output prefix is set on the third field, and then
                        // buildKeyParameters combines all three.
                        multiHandler.setKeySize(proto.getKeyValue().size());
                        multiHandler.setTagSize(proto.getParams().getTagSize());
                        multiHandler.third = AesCmacProtoConverter.fromProtoOutputPrefix((Marker2) keySerialization.outputPrefix);
                        AesCmacParameters parameters = multiHandler.buildKeyParameters();
                        KeyBuilder builder = new KeyBuilder();
                        builder.parameters = parameters;
                        byte[] keyBytes = proto.getKeyValue().toByteArray();
                        builder.material = new KeyMaterial(RequestMeta.copyFrom(keyBytes), (byte) 17);
                        builder.idRequirement = (Integer) keySerialization.idRequirement;
                        key = builder.buildAesCmacKey();
                    } catch (FlaggedIOException | IllegalArgumentException e) {
                        SecurityErrors.raise("Parsing AesCmacKey failed");
                    }
                } else {
                    Preconditions.rejectTypeUrl("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
                }
                return key;
            }
            case 10: {
                SerializerSet serializer = RsaSsaPkcs1Serialization.serializer;
                String typeUrl = (String) keySerialization.typeUrl;
                if (typeUrl.equals("type.googleapis.com/google.crypto.tink.RsaSsaPkcs1PublicKey")) {
                    try {
                        ByteString3 value = (ByteString3) keySerialization.value;
                        LazySingleton lazySingleton = LazySingleton.instance;
                        int marker = SdkInfo.marker;
                        ConfigMessage5 proto = ConfigMessage5.parseFrom(value, LazySingleton.eagerInstance);
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        byte[] modulusBytes = proto.getFirstBytes().toByteArray();
                        // The signum of 1 reads the bytes as an unsigned big-endian magnitude, so
                        // a first byte of 0x80 or higher still gives a positive modulus.
                        BigInteger modulus = new BigInteger(1, modulusBytes);
                        // The modulus size comes from the value, not the byte count. For example,
                        // a 2048-bit modulus stored as 257 bytes with a leading zero still gives
                        // 2048.
                        int bitLength = modulus.bitLength();
                        BigInteger defaultExponent = RsaSsaPkcs1Parameters.DEFAULT_PUBLIC_EXPONENT;
                        RsaSsaPkcs1ParametersBuilder parametersBuilder = new RsaSsaPkcs1ParametersBuilder();
                        // The proto's hash enum is turned into the key's hash type through the
                        // shared hashTypes table.
                        parametersBuilder.hashType = (RsaSsaPkcs1HashType) RsaSsaPkcs1Serialization.hashTypes.fromProto(proto.getParams().getHashType());
                        byte[] exponentBytes = proto.getSecondBytes().toByteArray();
                        parametersBuilder.publicExponent = new BigInteger(1, exponentBytes);
                        parametersBuilder.setModulusSizeBits(bitLength);
                        // Parameters and the modulus are set separately on the public key builder.
                        // That builder receives the modulus, while the parameters keep only its
                        // size in bits.
                        parametersBuilder.variant = RsaSsaPkcs1Serialization.toVariant((Marker2) keySerialization.outputPrefix);
                        RsaSsaPkcs1Parameters parameters = parametersBuilder.build();
                        RsaSsaPkcs1PublicKeyBuilder keyBuilder = new RsaSsaPkcs1PublicKeyBuilder();
                        keyBuilder.parameters = parameters;
                        keyBuilder.modulus = modulus;
                        keyBuilder.idRequirement = (Integer) keySerialization.idRequirement;
                        key = keyBuilder.build();
                    } catch (FlaggedIOException | IllegalArgumentException e) {
                        SecurityErrors.raise("Parsing RsaSsaPkcs1PublicKey failed");
                    }
                } else {
                    Preconditions.rejectTypeUrl("Wrong type URL in call to RsaSsaPkcs1ProtoSerialization.parsePublicKey: ".concat(String.valueOf(typeUrl)));
                }
                return key;
            }
            default: {
                SerializerSet serializer = RsaSsaPssSerialization.serializer;
                String typeUrl = (String) keySerialization.typeUrl;
                if (typeUrl.equals("type.googleapis.com/google.crypto.tink.RsaSsaPssPrivateKey")) {
                    try {
                        ByteString3 value = (ByteString3) keySerialization.value;
                        LazySingleton lazySingleton = LazySingleton.instance;
                        int marker = SdkInfo.marker;
                        RsaSsaPssPrivateKeyProto proto = RsaSsaPssPrivateKeyProto.parseFrom(value, LazySingleton.eagerInstance);
                        if (proto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        // The nested public key has its own version field, and it must also be 0
                        // before any numbers are read from it.
                        RsaSsaPssPublicKeyProto publicProto = proto.getPublicKey();
                        if (publicProto.getVersion() != 0) {
                            throw new GeneralSecurityException("Only version 0 keys are accepted");
                        }
                        byte[] modulusBytes = publicProto.getN().toByteArray();
                        BigInteger modulus = new BigInteger(1, modulusBytes);
                        int bitLength = modulus.bitLength();
                        byte[] exponentBytes = publicProto.getE().toByteArray();
                        BigInteger publicExponent = new BigInteger(1, exponentBytes);
                        BigInteger defaultExponent = RsaSsaPssParameters.DEFAULT_PUBLIC_EXPONENT;
                        RsaSsaPssParametersBuilder parametersBuilder = new RsaSsaPssParametersBuilder();
                        EnumConverter hashTypes = RsaSsaPssSerialization.hashTypes;
                        // The signature hash and the MGF1 hash are mapped through the same table.
                        // toPrimitive later requires the two to be equal.
                        parametersBuilder.sigHashType = (RsaSsaPssHashType) hashTypes.fromProto(publicProto.getParams().getSigHash());
                        parametersBuilder.mgf1HashType = (RsaSsaPssHashType) hashTypes.fromProto(publicProto.getParams().getMgf1Hash());
                        parametersBuilder.publicExponent = publicExponent;
                        parametersBuilder.setModulusSizeBits(bitLength);
                        parametersBuilder.setSaltLength(publicProto.getParams().getSaltLength());
                        parametersBuilder.variant = RsaSsaPssSerialization.toVariant((Marker2) keySerialization.outputPrefix);
                        RsaSsaPssParameters parameters = parametersBuilder.build();
                        // The public key is built first because the private key builder takes it
                        // as a whole. The modulus goes into the generic material field.
                        KeyBuilder publicKeyBuilder = new KeyBuilder();
                        publicKeyBuilder.parameters = parameters;
                        publicKeyBuilder.material = modulus;
                        publicKeyBuilder.idRequirement = (Integer) keySerialization.idRequirement;
                        RsaSsaPssPublicKey publicKey = publicKeyBuilder.buildRsaSsaPssKey();
                        RsaSsaPssPrivateKeyBuilder privateKeyBuilder = new RsaSsaPssPrivateKeyBuilder();
                        privateKeyBuilder.publicKey = publicKey;
                        // Each CRT component (p, q, d, dp, dq and the coefficient) is converted to
                        // a SecretBigInteger on its own before it is set.
                        SecretBigInteger primeP = RsaSsaPssSerialization.toSecretBigInteger(proto.getP());
                        SecretBigInteger primeQ = RsaSsaPssSerialization.toSecretBigInteger(proto.getQ());
                        privateKeyBuilder.primeP = primeP;
                        privateKeyBuilder.primeQ = primeQ;
                        privateKeyBuilder.privateExponent = RsaSsaPssSerialization.toSecretBigInteger(proto.getD());
                        SecretBigInteger primeExponentP = RsaSsaPssSerialization.toSecretBigInteger(proto.getDp());
                        SecretBigInteger primeExponentQ = RsaSsaPssSerialization.toSecretBigInteger(proto.getDq());
                        privateKeyBuilder.primeExponentP = primeExponentP;
                        privateKeyBuilder.primeExponentQ = primeExponentQ;
                        privateKeyBuilder.crtCoefficient = RsaSsaPssSerialization.toSecretBigInteger(proto.getCrt());
                        key = privateKeyBuilder.build();
                    } catch (FlaggedIOException | IllegalArgumentException e) {
                        SecurityErrors.raise("Parsing RsaSsaPssPrivateKey failed");
                    }
                } else {
                    Preconditions.rejectTypeUrl("Wrong type URL in call to RsaSsaPssProtoSerialization.parsePrivateKey: ".concat(String.valueOf(typeUrl)));
                }
                return key;
            }
        }
    }

    @Override
    public final Object toPrimitive(CharSets charSets) throws GeneralSecurityException {
        // signer stays null on any path where a raise call returns instead of throwing.
        Signer signer = null;
        switch (this.kind) {
            case 1: {
                AesGcmSivKey aesGcmSivKey = (AesGcmSivKey) charSets;
                PrimitiveConstructorSet constructors = AesGcmSivPrimitives.constructors;
                try {
                    // This call is a probe: if getting the JCE cipher throws
                    // GeneralSecurityException, the key falls back to the software implementation.
                    AesGcmSivCiphers.get();
                } catch (GeneralSecurityException e) {
                    byte[] keyBytes = ((RequestMeta) aesGcmSivKey.keyBytes.value).toByteArray();
                    byte[] outputPrefix = aesGcmSivKey.outputPrefix.toByteArray();
                    // The fallback gets the same raw key bytes and output prefix as the JCE path.
                    return new SoftwareAesGcmSiv(keyBytes, outputPrefix, (byte) 3);
                }
                // The cipher is fetched a second time after the probe succeeds, and only its
                // provider is passed on.
                Cipher cipher = AesGcmSivCiphers.get();
                byte[] keyBytes = ((RequestMeta) aesGcmSivKey.keyBytes.value).toByteArray();
                byte[] outputPrefix = aesGcmSivKey.outputPrefix.toByteArray();
                Provider provider = cipher.getProvider();
                return new JceAesGcmSiv(keyBytes, outputPrefix, provider);
            }
            case 7: {
                EcdsaPrivateKey ecdsaPrivateKey = (EcdsaPrivateKey) charSets;
                // When no provider is found, the EC KeyFactory comes from EngineFactory's policy
                // instead.
                Provider provider = ProtocolHelpers.findSecurityProvider();
                HashAlgorithm2 hashAlgorithm = (HashAlgorithm2) EcdsaConversions.hashTypes.map(ecdsaPrivateKey.publicKey.parameters.hashType);
                EnumConverter encodings = EcdsaConversions.encodings;
                EcdsaPublicKey publicKey = ecdsaPrivateKey.publicKey;
                SignatureEncoding encoding = (SignatureEncoding) encodings.map(publicKey.parameters.signatureEncoding);
                // Hash, signature encoding and curve are each mapped from the key's parameters
                // through their own conversion table. The curve becomes the ECParameterSpec for
                // the private key spec.
                ECParameterSpec spec = MediaTypes2.toParameterSpec((NistCurve) EcdsaConversions.curveTypes.map(publicKey.parameters.curveType));
                BigInteger privateValue = (BigInteger) ecdsaPrivateKey.privateValue.value;
                ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(privateValue, spec);
                // generatePrivate throws a GeneralSecurityException subtype for an invalid spec,
                // and nothing here catches it.
                ECPrivateKey privateKey = (ECPrivateKey) (provider != null ? KeyFactory.getInstance("EC", provider)
                        : (KeyFactory) EngineFactory.keyFactory.policy.getInstance("EC")).generatePrivate(privateKeySpec);
                publicKey.outputPrefix.toByteArray();
                Signer fipsSigner = new Signer();
                // A new Signer is returned only when isCompatible(2) holds and validateHash
                // accepts the hash. Otherwise raise is called with the FIPS message.
                if (FipsCompatibility.isCompatible(2)) {
                    SignatureChecks.validateHash(hashAlgorithm);
                    hashAlgorithm.toString().concat("withECDSA");
                    signer = fipsSigner;
                } else {
                    SecurityErrors.raise("Can not use ECDSA in FIPS-mode, as BoringCrypto is not available.");
                }
                return signer;
            }
            default: {
                RsaSsaPssPrivateKey rsaPrivateKey = (RsaSsaPssPrivateKey) charSets;
                try {
                    // Signer.create is tried first. Only NoSuchProviderException leads to the
                    // manual path below; any other exception goes to the caller.
                    signer = Signer.create(rsaPrivateKey);
                } catch (NoSuchProviderException e) {
                    KeyFactory keyFactory = (KeyFactory) EngineFactory.keyFactory.policy.getInstance("RSA");
                    RsaSsaPssPublicKey publicKey = rsaPrivateKey.publicKey;
                    RsaSsaPssParameters parameters = publicKey.parameters;
                    // The arguments follow RSAPrivateCrtKeySpec's order: modulus, public exponent,
                    // private exponent, p, q, dp, dq, then the CRT coefficient.
                    RSAPrivateCrtKey privateKey = (RSAPrivateCrtKey) keyFactory.generatePrivate(new RSAPrivateCrtKeySpec(publicKey.modulus,
                            parameters.publicExponent, (BigInteger) rsaPrivateKey.privateExponent.value, (BigInteger) rsaPrivateKey.primeP.value,
                            (BigInteger) rsaPrivateKey.primeQ.value, (BigInteger) rsaPrivateKey.primeExponentP.value,
                            (BigInteger) rsaPrivateKey.primeExponentQ.value, (BigInteger) rsaPrivateKey.crtCoefficient.value));
                    EnumConverter hashTypes = RsaSsaPssConversions.hashTypes;
                    HashAlgorithm2 sigHash = (HashAlgorithm2) hashTypes.map(parameters.sigHashType);
                    HashAlgorithm2 mgf1Hash = (HashAlgorithm2) hashTypes.map(parameters.mgf1HashType);
                    publicKey.outputPrefix.toByteArray();
                    Signer fipsSigner = new Signer();
                    // The manual path runs only when FIPS mode is off. In FIPS mode it raises
                    // instead.
                    if (!FipsMode.isEnabled()) {
                        SignatureChecks.validateHash(sigHash);
                        // PSS here requires the MGF1 hash to equal the signature hash. A key with,
                        // for example, SHA256 and SHA512 is rejected.
                        if (sigHash.equals(mgf1Hash)) {
                            // The modulus size and public exponent are checked on the generated
                            // private key, not on the stored parameters.
                            SignatureChecks.validateModulusSize(privateKey.getModulus().bitLength());
                            SignatureChecks.validatePublicExponent(privateKey.getPublicExponent());
                            KeyFactory publicKeyFactory = (KeyFactory) EngineFactory.keyFactory.policy.getInstance("RSA");
                            BigInteger modulus = privateKey.getModulus();
                            BigInteger publicExponent = privateKey.getPublicExponent();
                            // A public key is rebuilt from the private key's modulus and exponent,
                            // using a second RSA KeyFactory from the policy.
                            RSAPublicKey rsaPublicKey = (RSAPublicKey) publicKeyFactory.generatePublic(new RSAPublicKeySpec(modulus,
                                    publicExponent));
                            signer = fipsSigner;
                        } else {
                            SecurityErrors.raise("sigHash and mgf1Hash must be the same");
                        }
                    } else {
                        SecurityErrors.raise("Can not use RSA PSS in FIPS-mode, as BoringCrypto module is not available.");
                    }
                }
                return signer;
            }
        }
    }

    @Override
    public final TypeInfo createPrimitive(Class cls) {
        // This always throws, whatever the kind or class.
        throw new IllegalStateException("This should never be called.");
    }

    @Override
    public final Object getSignatureInstance(String str, Provider provider) throws NoSuchAlgorithmException {
        // A null provider falls back to the platform's default provider lookup for the algorithm
        // name.
        return provider == null ? Signature.getInstance(str) : Signature.getInstance(str, provider);
    }

    @Override
    public final boolean isSupported(Class cls) {
        // No class is reported as supported, whatever the kind.
        return false;
    }

    @Override
    public final Parameters2 parseParameters(BiometricPromptInfoBuilder biometricPromptInfoBuilder) throws GeneralSecurityException {
        // Ed25519 parsing is done for every kind, since this method has no switch.
        SerializerSet serializer = Ed25519Serialization.serializer;
        String str = (String) biometricPromptInfoBuilder.typeUrl;
        if (str.equals("type.googleapis.com/google.crypto.tink.Ed25519PrivateKey")) {
            try {
                ByteString3 byteString3 = (ByteString3) biometricPromptInfoBuilder.value;
                LazySingleton lazySingleton = LazySingleton.instance;
                int marker = SdkInfo.marker;
                // Only the version field of the key format is checked; nothing else from it
                // reaches the result.
                if (Ed25519KeyFormatProto.parseFrom(byteString3, LazySingleton.eagerInstance).getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
            } catch (FlaggedIOException e) {
                // Unlike parseKey, a malformed proto here is rethrown with the parse error
                // attached as its cause.
                throw new GeneralSecurityException("Parsing Ed25519Parameters failed: ", e);
            }
            // The resulting parameters carry only the variant mapped from the output prefix.
            Ed25519Variant variant = Ed25519Serialization.toVariant((Marker2) biometricPromptInfoBuilder.outputPrefix);
            return new Ed25519Parameters(variant);
        }
        Preconditions.rejectTypeUrl("Wrong type URL in call to Ed25519ProtoSerialization.parseParameters: ".concat(String.valueOf(str)));
        // null is returned only if rejectTypeUrl returns instead of throwing.
        return null;
    }

    @Override
    public final BiometricPromptInfoBuilder convert(Parameters2 parameters2) throws GeneralSecurityException {
        switch (this.kind) {
            // Kind 2 encodes AES-EAX parameters as a key format proto holding the IV size and key
            // size, together with the matching type URL and output prefix.
            case 2: {
                AesEaxParameters aesEaxParameters = (AesEaxParameters) parameters2;
                SerializerSet serializer = AesEaxSerialization.serializer;
                Marker2 outputPrefix = AesEaxSerialization.toOutputPrefix(aesEaxParameters.variant);
                BaseWrapper2 formatBuilder = AesEaxKeyFormatProto.newBuilder();
                BaseWrapper2 paramsBuilder = AesEaxParamsProto.newBuilder();
                int ivSize = aesEaxParameters.ivSize;
                paramsBuilder.copyOnWrite();
                ((AesEaxParamsProto) paramsBuilder.instance).setIvSize(ivSize);
                AesEaxParamsProto params = (AesEaxParamsProto) paramsBuilder.build();
                formatBuilder.copyOnWrite();
                ((AesEaxKeyFormatProto) formatBuilder.instance).setParams(params);
                int keySize = aesEaxParameters.keySize;
                formatBuilder.copyOnWrite();
                ((AesEaxKeyFormatProto) formatBuilder.instance).setKeySize(keySize);
                // The returned record pairs the AesEaxKey type URL and the output prefix with the
                // serialized format bytes.
                return BiometricPromptInfoBuilder.create("type.googleapis.com/google.crypto.tink.AesEaxKey", outputPrefix, ((AesEaxKeyFormatProto) formatBuilder.build()).toByteString());
            }
            default:
                // Every other kind expects parameters that already hold their serialization and
                // returns it as is. Any other Parameters2 type fails with ClassCastException.
                return ((SerializedParameters) parameters2).serialization;
        }
    }

    @Override
    public final void cleanup(Object obj) {
        switch (this.kind) {
            case 13:
                ((PlayerEventListener) obj).release();
                break;
            case 15:
                CleanupTarget target = (CleanupTarget) obj;
                break;
            case 16:
                CleanupTarget target2 = (CleanupTarget) obj;
                break;
            case 17:
                CleanupTarget target3 = (CleanupTarget) obj;
                break;
            case 18:
                CleanupTarget target4 = (CleanupTarget) obj;
                break;
            case 19:
                CleanupTarget target5 = (CleanupTarget) obj;
                break;
            default:
                // Every kind outside 13 and 15 to 19 reaches this branch, and the argument must be
                // a TaskHolder2.
                TaskHolder2 taskHolder2 = (TaskHolder2) obj;
                TaskDelegate taskDelegate = taskHolder2.delegate;
                // Cancellation happens only when this holder is the delegate's current task
                // (compared by identity), an action exists, the delegate is active and the target
                // has a listener.
                if (taskHolder2 == taskDelegate.current) {
                    UriWithFlagAction uriWithFlagAction = taskDelegate.action;
                    if (uriWithFlagAction != null && taskDelegate.active) {
                        Cancellable listener = ((TaskView) uriWithFlagAction.target).listener;
                        if (listener != null) {
                            listener.cancel();
                        }
                    }
                }
                break;
        }
    }
}
