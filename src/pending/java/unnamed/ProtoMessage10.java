/*
 * Protobuf-lite message whose dynamicMethod serves as the one entry point for schema info, new
 * instances, builders, the default instance and the parser.
 */
package unnamed;

public final class ProtoMessage10 extends GeneratedMessageBase {
    private static final ProtoMessage10 DEFAULT_INSTANCE = new ProtoMessage10();
    private int bitField0;
    private boolean enabled;
    private ProtoNested nestedMessage;
    private boolean flagOne;
    private boolean flagTwo;
    private ProtoOption nestedOptions;
    private boolean flagThree;
    private ByteStringHolder unknownFields = ByteStringHolder.EMPTY;
    private String name = "";
    private IndexedRandomList primaryList = GrowableList.EMPTY_LIST;
    /**
     * secondaryList starts as the same object as primaryList.
     */
    private IndexedRandomList secondaryList = primaryList;
    private MarkerInterface2 attributeMap = EmptyMap.EMPTY;

    static {
        // Registering the default instance when the class loads lets the base class find it by
        // class.
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage10.class, DEFAULT_INSTANCE);
    }

    public static ProtoMessage10 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int operation) {
        // The operation code is shifted down by one. Operation 3 returns schema info, 4 a new
        // message, 5 a builder, 6 the default instance and 7 a parser. Every other code returns
        // null.
        int opPos = operation - 1;
        switch (opPos) {
            case 2:
                Object[] objArr = {"", "", "", "", "", "", "", ValueVerifier.INSTANCE, "", "", "", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new ProtoMessage10();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessageBase.createParser(ProtoMessage10.class);
            default:
                return null;
        }
    }
}
