/*
 * Protobuf-lite style message that registers its default instance at class load and answers the
 * generated-message dispatcher according to the operation type.
 */
package unnamed;

public final class ProtoLiteMessage extends GeneratedMessageLite2 {
    private static final ProtoLiteMessage DEFAULT_INSTANCE = new ProtoLiteMessage();
    private int bitField;
    private String stringA = "";
    private ProtoList2 listA = EmptyProtoList.EMPTY;
    private ProtoList2 listB = listA;
    private String stringB = "";

    static {
        // Static initialisers run in textual order, so DEFAULT_INSTANCE is already assigned when
        // it is registered.
        GeneratedMessageLite2.register(ProtoLiteMessage.class, DEFAULT_INSTANCE);
    }

    @Override // unnamed.GeneratedMessageLite2
    public final Object dynamicMethod(int i, GeneratedMessageLite2 generatedMessageLite2) {
        // Type 2 returns a p5c over the default instance, type 3 a fresh empty message, type 4 a
        // factory over the default instance, and anything else null.
        int typeOf = MessageTypes.typeOf(i);
        if (typeOf != 2) {
            if (typeOf != 3) {
                if (typeOf != 4) {
                    return null;
                }
                return new ProtoMessageFactory(DEFAULT_INSTANCE);
            }
        } else {
            return new p5c(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", ""});
        }
        return new ProtoLiteMessage();
    }
}
