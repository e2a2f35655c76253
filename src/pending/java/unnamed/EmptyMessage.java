package unnamed;

public final class EmptyMessage extends GeneratedMessageLite2 {
    private static final EmptyMessage defaultInstance;

    static {
        EmptyMessage emptyMessage = new EmptyMessage();
        defaultInstance = emptyMessage;
        GeneratedMessageLite2.registerDefaultInstance(EmptyMessage.class, emptyMessage);
    }

    public static EmptyMessage getDefaultInstance() {
        return defaultInstance;
    }

    public static void parseFrom(ByteString3 byteString3, LazySingleton lazySingleton) {
        EmptyMessage emptyMessage = (EmptyMessage) GeneratedMessageLite2.parsePartialFrom(defaultInstance, byteString3, lazySingleton);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite2 generatedMessageLite2) {
        int methodType = MessageTypes.getMethodType(i);
        if (methodType != 2) {
            if (methodType != 3) {
                if (methodType != 4) {
                    return null;
                }
                return new GuardedBase(defaultInstance);
            }
            return new EmptyMessage();
        }
        return new p5c(defaultInstance, "\u0000\u0000", null);
    }
}
