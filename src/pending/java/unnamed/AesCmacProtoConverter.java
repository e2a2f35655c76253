/*
 * Holds the static registration entries for AES-CMAC keys and converts between the key variant
 * enum and the output-prefix marker. The four static handlers pair the parameter, key and type-URL
 * forms with their serializers and parsers, and are built once when the class loads. The two
 * converters are inverse mappings: TINK, CRUNCHY and LEGACY keep their names, while NO_PREFIX
 * corresponds to RAW.
 */
package unnamed;

import java.security.GeneralSecurityException;

public abstract class AesCmacProtoConverter
{
    public static final TypeUrlHandler typeUrlEntry;
    public static final TypedHandler keyManagerEntry;
    public static final TemplateHandler templateEntry;
    public static final KeyTypeHandler keyTypeEntry;

    static {
        keyManagerEntry = new TypedHandler(AesCmacParameters.class, ExtensionSchema.AES_CMAC);
        typeUrlEntry = new TypeUrlHandler("type.googleapis.com/google.crypto.tink.AesCmacKey", KeyParser.AES_CMAC);
        keyTypeEntry = new KeyTypeHandler(AesCmacKey.class, KeyFormat.AES_CMAC);
        templateEntry = new TemplateHandler("type.googleapis.com/google.crypto.tink.AesCmacKey", KeyDispatcher.AES_CMAC);
    }

    public static Marker2 toProtoOutputPrefix(final AesCmacVariant aesCmacVariant) throws GeneralSecurityException {
        if (aesCmacVariant == AesCmacVariant.TINK) {
            return Marker2.TINK;
        }
        if (aesCmacVariant == AesCmacVariant.CRUNCHY) {
            return Marker2.CRUNCHY;
        }
        if (aesCmacVariant == AesCmacVariant.NO_PREFIX) {
            return Marker2.RAW;
        }
        if (aesCmacVariant == AesCmacVariant.LEGACY) {
            return Marker2.LEGACY;
        }
        // Any variant outside the four, including null, fails with a checked exception instead of
        // falling back to a default.
        throw new GeneralSecurityException("Unable to serialize variant: ".concat(String.valueOf(aesCmacVariant)));
    }

    public static AesCmacVariant fromProtoOutputPrefix(final Marker2 marker2) throws GeneralSecurityException {
        if (marker2 == Marker2.TINK) {
            return AesCmacVariant.TINK;
        }
        if (marker2 == Marker2.CRUNCHY) {
            return AesCmacVariant.CRUNCHY;
        }
        if (marker2 == Marker2.LEGACY) {
            return AesCmacVariant.LEGACY;
        }
        if (marker2 == Marker2.RAW) {
            return AesCmacVariant.NO_PREFIX;
        }
        // An unmatched marker fails, and its label goes into the message.
        throw new GeneralSecurityException("Unable to parse OutputPrefixType: ".concat(marker2.label));
    }
}
