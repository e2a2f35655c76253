/*
 * Lite message type with one string field, registered as its own default instance when the class
 * loads. dispatchMethod maps the method code: 2 yields schema info built on the default instance,
 * 3 a new empty record, 4 a message factory for the default instance, and any other code null.
 */
package unnamed;

public final class ProtoRecord extends MessageLite2 {
    private int bits;
    private static final ProtoRecord DEFAULT_INSTANCE;
    private String description;
    public ProtoRecord() {
        super();
        this.description = "";
    }

    static {
        ProtoRecord defaultInstance = new ProtoRecord();
        DEFAULT_INSTANCE = defaultInstance;
        // Registering in the static block makes the default instance available as soon as the
        // class loads.
        MessageLite2.registerDefaultInstance(ProtoRecord.class, (MessageLite2)defaultInstance);
    }

    @Override
    public final Object dispatchMethod(int methodCode, MessageLite2 arg) {
        int code = MessageTypes.methodIndex(methodCode);
        Object result = null;
        switch (code) {
            case 2: {
                Object[] arr = new Object[]{"", ""};
                MessageSchemaInfo rm = new MessageSchemaInfo(DEFAULT_INSTANCE, "", arr);
                result = rm;
                return result;
            }
            case 3: {
                result = new ProtoRecord();
                return result;
            }
            case 4: {
                ProtoMessageFactory factory = new ProtoMessageFactory(DEFAULT_INSTANCE);
                return factory;
            }
            default: {
                return null;
            }
        }
    }
}
