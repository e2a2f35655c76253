package unnamed;

public final class ProtoMessage33 extends ProtoMessageBase {
    private int bitField;
    private int flags;
    private DetailsMessage details;
    private static final ProtoMessage33 DEFAULT_INSTANCE;

    @Override
    public final Object dynamicMethod(int stubEnum) {
        switch (stubEnum - 1) {
            default: {
                throw null;
            }
            case 5: {
                return ProtoMessage33.DEFAULT_INSTANCE;
            }
            case 4: {
                return new ProtoBuilder(ProtoMessage33.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessage33();
            }
            case 2: {
                final Object[] objects = {"", "", Checker.VERIFIER, ""};
                final String s = "";
                final ProtoMessage33 defaultInstance = ProtoMessage33.DEFAULT_INSTANCE;
                return new MessageSchemaInfo(defaultInstance, s, objects);
            }
            case 0: {
                return (byte) 1;
            }
        }
    }

    static {
        ProtoMessageBase.registerDefaultInstance(ProtoMessage33.class, DEFAULT_INSTANCE = new ProtoMessage33());
    }
}
