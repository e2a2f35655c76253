/*
 * Protobuf-lite message whose shared default instance is registered when the class loads. f
 * answers the runtime's numbered requests with a constant, message info, a new instance, a builder
 * or the default instance.
 */
package unnamed;

public final class ProtoRecord3 extends GeneratedMessageLite {

    /**
     * Shared default instance that f returns and the static block registers.
     */
    private static final ProtoRecord3 DEFAULT_INSTANCE = new ProtoRecord3();
    private int count;
    private int flags;
    private ItemList items;

    static {
        GeneratedMessageLite.registerDefaultInstance(ProtoRecord3.class, DEFAULT_INSTANCE);
    }

    @Override
    public Object f(int method) {
        // The value is shifted by one, so method 1 lands on case 0, and method 2 has no case and
        // falls to the default.
        switch (method - 1) {
            case 0: {
                // Method 1 always answers 1.
                return (byte) 1;
            }
            case 2: {
                // Method 3 pairs the default instance with the field-info array and the schema
                // string.
                Object[] objects = new Object[]{"", "", ValueKind2.KIND_FOURTEEN, ""};

                return new RawMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3: {
                // Methods 4, 5 and 6 return a new instance, a builder on the default instance and
                // the default instance itself.
                return new ProtoRecord3();
            }
            case 4: {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            default: {
                throw null;
            }
        }
    }
}
