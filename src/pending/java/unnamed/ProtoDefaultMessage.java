package unnamed;

public final class ProtoDefaultMessage extends GeneratedMessageLite {

    private static final ProtoDefaultMessage DEFAULT_INSTANCE = new ProtoDefaultMessage();

    static
    {
        GeneratedMessageLite.registerDefaultInstance(ProtoDefaultMessage.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object f(int methodToInvoke) {
        switch (methodToInvoke - 1)
        {
            case 0:
            {
                return (byte) 1;
            }
            case 2:
            {
                var defaultInstance = DEFAULT_INSTANCE;
                return new RawMessageInfo(defaultInstance, "\u0004\0", null);
            }
            case 3:
            {
                return new ProtoDefaultMessage();
            }
            case 4:
            {
                return new ProtoBuilder(DEFAULT_INSTANCE);
            }
            case 5:
            {
                return DEFAULT_INSTANCE;
            }
            default:
            {
                throw null;
            }
        }
    }
}
