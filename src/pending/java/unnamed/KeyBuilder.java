/*
 * Holds three untyped slots whose meaning depends on use. As a response error callback, they carry
 * a string, a list and the AppMeasurementImpl to forward to. As a key builder, they carry
 * parameters, key material and an optional ID. Each build method checks that parameters and
 * material are set, that the material size matches the parameters, and that an ID is given exactly
 * when the parameters require one. It then picks an output prefix from the variant and constructs
 * the key. Failures go through failure helpers and return null, except an RSA modulus size
 * mismatch, which throws GeneralSecurityException.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Map;

public final class KeyBuilder implements ErrorCallback {
    /**
     * Callers set these slots directly before calling a build method; each method casts them, so a
     * slot holding another type throws ClassCastException.
     */
    public Object first;
    public Object second;
    public Object third;

    public KeyBuilder() {
        this.first = null;
        this.second = null;
        this.third = null;
    }

    public KeyBuilder(AppMeasurementImpl appMeasurementImpl, String str, ArrayList arrayList) {
        this.first = str;
        this.second = arrayList;
        this.third = appMeasurementImpl;
    }

    /**
     * Forwards every error with true as the first argument plus the stored string and list. It
     * needs the AppMeasurementImpl constructor, since otherwise third is null and the call throws
     * NullPointerException.
     */
    @Override
    public final void onResponseError(String str, int i, IOException iOException, byte[] bArr, Map map) {
        ((AppMeasurementImpl) this.third).onResponse(true, i, iOException, bArr, (String) this.first, (ArrayList) this.second, map);
    }

    public final AesEaxKey buildAesEaxKey() {
        if (((AesEaxParameters) this.first) != null && ((ReferrerCallback) this.second) != null) {
            // Key material is a ReferrerCallback whose value is a RequestMeta, and its data length
            // must equal keySizeBytes; for example, 16-byte parameters with 32 bytes of data fail
            // with Key size mismatch.
            if (((AesEaxParameters) this.first).keySizeBytes == ((RequestMeta) ((ReferrerCallback) this.second).value).data.length) {
                // An ID must be present exactly when the parameters require one, and both kinds of
                // mismatch are rejected.
                if (((AesEaxParameters) this.first).hasIdRequirement() && ((Integer) this.third) == null) {
                    CrashTransportHelper.failGeneralSecurity("Cannot create key without ID requirement with parameters with ID requirement");
                    return null;
                } else if (!((AesEaxParameters) this.first).hasIdRequirement() && ((Integer) this.third) != null) {
                    CrashTransportHelper.failGeneralSecurity("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                } else {
                    RequestMeta prefixed0;
                    AesEaxVariant aesEaxVariant = ((AesEaxParameters) this.first).variant;
                    // NO_PREFIX uses the empty prefix; CRUNCHY and TINK build the prefix from the
                    // ID with prefixed0 and prefixed1 respectively.
                    if (aesEaxVariant == AesEaxVariant.NO_PREFIX) {
                        prefixed0 = WireBytes.EMPTY;
                    } else if (aesEaxVariant == AesEaxVariant.CRUNCHY) {
                        prefixed0 = WireBytes.prefixed0((Integer) this.third);
                    } else if (aesEaxVariant == AesEaxVariant.TINK) {
                        prefixed0 = WireBytes.prefixed1((Integer) this.third);
                    } else {
                        // Reached only for a variant outside the three handled above.
                        Preconditions.fail("Unknown AesEaxParameters.Variant: ".concat(String.valueOf(aesEaxVariant)));
                        return null;
                    }
                    return new AesEaxKey((AesEaxParameters) this.first, (ReferrerCallback) this.second, prefixed0, (Integer) this.third);
                }
            }
            CrashTransportHelper.failGeneralSecurity("Key size mismatch");
            return null;
        }
        CrashTransportHelper.failGeneralSecurity("Cannot build without parameters and/or key material");
        return null;
    }

    public final AesCmacKey buildAesCmacKey() {
        if (((AesCmacParameters) this.first) != null && ((ReferrerCallback) this.second) != null) {
            // Same checks as the AES-EAX builder, applied to AesCmacParameters.
            if (((AesCmacParameters) this.first).keySizeBytes == ((RequestMeta) ((ReferrerCallback) this.second).value).data.length) {
                if (((AesCmacParameters) this.first).hasIdRequirement() && ((Integer) this.third) == null) {
                    CrashTransportHelper.failGeneralSecurity("Cannot create key without ID requirement with parameters with ID requirement");
                    return null;
                } else if (!((AesCmacParameters) this.first).hasIdRequirement() && ((Integer) this.third) != null) {
                    CrashTransportHelper.failGeneralSecurity("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                } else {
                    RequestMeta prefixed1;
                    AesCmacVariant aesCmacVariant = ((AesCmacParameters) this.first).variant;
                    if (aesCmacVariant == AesCmacVariant.NO_PREFIX) {
                        prefixed1 = WireBytes.EMPTY;
                    } else if (aesCmacVariant == AesCmacVariant.LEGACY || aesCmacVariant == AesCmacVariant.CRUNCHY) {
                        prefixed1 = WireBytes.prefixed0((Integer) this.third);
                    } else if (aesCmacVariant == AesCmacVariant.TINK) {
                        prefixed1 = WireBytes.prefixed1((Integer) this.third);
                    } else {
                        Preconditions.fail("Unknown AesCmacParametersParameters.Variant: ".concat(String.valueOf(aesCmacVariant)));
                        return null;
                    }
                    return new AesCmacKey((AesCmacParameters) this.first, (ReferrerCallback) this.second, prefixed1, (Integer) this.third);
                }
            }
            CrashTransportHelper.failGeneralSecurity("Key size mismatch");
            return null;
        }
        CrashTransportHelper.failGeneralSecurity("Cannot build without parameters and/or key material");
        return null;
    }

    /**
     * Declares GeneralSecurityException because the modulus size check throws directly rather than
     * going through the failure helper.
     */
    public final RsaSsaPssKey buildRsaSsaPssKey() throws GeneralSecurityException {
        // Parameters are checked before the modulus, so a builder missing both reports the missing
        // parameters.
        if (((RsaSsaPssParameters) this.first) != null) {
            if (((BigInteger) this.second) != null) {
                // The modulus bit length must equal modulusSizeBits exactly, so a 2047-bit modulus
                // fails against 2048-bit parameters.
                int bitLength = ((BigInteger) this.second).bitLength();
                if (bitLength != ((RsaSsaPssParameters) this.first).modulusSizeBits) {
                    // Capacity 56 covers the two fixed texts, 17 + 39 characters, plus the digits
                    // of both sizes.
                    throw new GeneralSecurityException(ProtocolUtils.appendPair(bitLength, ((RsaSsaPssParameters) this.first).modulusSizeBits, "Got modulus size ", ", but parameters requires modulus size ", new StringBuilder(String.valueOf(bitLength).length() + 56 + String.valueOf(((RsaSsaPssParameters) this.first).modulusSizeBits).length())));
                } else if (((RsaSsaPssParameters) this.first).hasIdRequirement() && ((Integer) this.third) == null) {
                    CrashTransportHelper.failGeneralSecurity("Cannot create key without ID requirement with parameters with ID requirement");
                    return null;
                } else if (!((RsaSsaPssParameters) this.first).hasIdRequirement() && ((Integer) this.third) != null) {
                    CrashTransportHelper.failGeneralSecurity("Cannot create key with ID requirement with parameters without ID requirement");
                    return null;
                } else {
                    RequestMeta prefixed1;
                    TinkOutputPrefixType tinkOutputPrefixType = ((RsaSsaPssParameters) this.first).variant;
                    if (tinkOutputPrefixType == TinkOutputPrefixType.NO_PREFIX) {
                        prefixed1 = WireBytes.EMPTY;
                    } else if (tinkOutputPrefixType == TinkOutputPrefixType.LEGACY || tinkOutputPrefixType == TinkOutputPrefixType.CRUNCHY) {
                        prefixed1 = WireBytes.prefixed0((Integer) this.third);
                    } else if (tinkOutputPrefixType == TinkOutputPrefixType.TINK) {
                        prefixed1 = WireBytes.prefixed1((Integer) this.third);
                    } else {
                        Preconditions.fail("Unknown RsaSsaPssParameters.Variant: ".concat(String.valueOf(tinkOutputPrefixType)));
                        return null;
                    }
                    return new RsaSsaPssKey((RsaSsaPssParameters) this.first, (BigInteger) this.second, prefixed1, (Integer) this.third);
                }
            } else {
                CrashTransportHelper.failGeneralSecurity("Cannot build without modulus");
                return null;
            }
        } else {
            CrashTransportHelper.failGeneralSecurity("Cannot build without parameters");
            return null;
        }
    }

    /**
     * Leaves all three slots at their default null, the same as the no-argument constructor.
     */
    public KeyBuilder(int i) {
    }
}
