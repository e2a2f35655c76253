/*
 * Builds three shared registry values once, when the class is first initialised: a serializer
 * entry for EaxKey, a parser entry for the AES-EAX type URL, and empty key-format defaults.
 */
package unnamed;

public abstract class AesEaxKeyTemplates {
    public static final KeySerializerEntry KEY_TEMPLATE;
    public static final KeyParserEntry AES_EAX_TEMPLATE;
    public static final KeyFormatDefaults KEY_FORMAT;

    static {
        KeySerializerEntry entry = new KeySerializerEntry(EaxKey.class, SerializedKey.class, KeyConverter.EAX_KEY);
        KEY_TEMPLATE = entry;
        int fieldNumber = EaxKeyFormatProto.FIELD_NUMBER;
        // Registers the key-format proto class before the parser entry is created.
        ProtoTypes.register(EaxKeyFormatProto.class);
        AES_EAX_TEMPLATE = new KeyParserEntry(3, SerializedKey.class, "type.googleapis.com/google.crypto.tink.AesEaxKey");
        KEY_FORMAT = KeyFormatDefaults.EMPTY;
    }
}
