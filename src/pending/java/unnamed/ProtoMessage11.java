/*
 * Lite message with an int flags field, a name string and an item list, registered as its class's
 * default instance when the class loads. dispatch maps the method id derived from role to a
 * result: 2 gives message info built over the default instance, 3 a new empty message, 4 a factory
 * bound to the default instance, and anything else null.
 */
package unnamed;

public final class ProtoMessage11 extends GeneratedMessageLite2 {
    private static final ProtoMessage11 DEFAULT_INSTANCE = new ProtoMessage11();
    private int flags;
    private String name;
    private ItemList items;

    static {
        GeneratedMessageLite2.registerDefaultInstance(ProtoMessage11.class, DEFAULT_INSTANCE);
    }

    public ProtoMessage11() {
        // A new message starts with an empty name and the shared empty item list rather than null.
        this.name = "";
        this.items = ProtoDefaults.EMPTY_ITEMS;
    }

    @Override
    public final Object dispatch(int role, GeneratedMessageLite2 handler) {
        int port = MessageTypes.getMethodId(role);
        Object result;
        switch (port) {
            case 2: {
                Object[] inputs = new Object[]{"", "", ""};
                ProtoMessage11 marker = DEFAULT_INSTANCE;
                result = new RawMessageInfo(marker, "", inputs);
                break;
            }
            case 3: {
                result = new ProtoMessage11();
                break;
            }
            case 4: {
                result = new ProtoMessageFactory(DEFAULT_INSTANCE);
                break;
            }
            default: {
                result = null;
            }
        }
        return result;
    }
}
