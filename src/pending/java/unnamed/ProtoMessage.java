/*
 * A protobuf-lite message with three string fields, a presence bit field and unknown fields, all
 * of which start empty. dispatchMethod answers the runtime's method codes: 1 gives the byte 1, 3
 * the schema info, 4 a new message, 5 a DefaultInstanceWrapper around the default instance, and 6
 * the default instance itself. Every other code, 2 included, throws.
 */
package unnamed;

public final class ProtoMessage extends GeneratedMessageLite {
    private static final ProtoMessage DEFAULT_INSTANCE;
    private int bitField;
    private ByteData unknownFields;
    private String keyName;
    private String valueName;
    private String typeName;

    @Override
    public final Object dispatchMethod(int method) {
        // Subtracting one shifts the codes, so code 4 lands on case 3 and builds a fresh message.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", FieldVerifier.INSTANCE};
                ProtoMessage defaultInstance = DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance, "", objects);
            case 3:
                return new ProtoMessage();
            case 4:
                return new DefaultInstanceWrapper(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                // Throwing null raises a NullPointerException.
                throw null;
        }
    }

    public ProtoMessage() {
        this.unknownFields = ByteData.EMPTY;
        this.keyName = "";
        this.valueName = "";
        this.typeName = "";
    }

    static {
        // The default instance is created and registered when the class loads, before
        // dispatchMethod can return or wrap it.
        ProtoMessage instance = new ProtoMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite.registerDefaultInstance(ProtoMessage.class, DEFAULT_INSTANCE);
    }
}
