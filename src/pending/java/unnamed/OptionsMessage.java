package unnamed;

public final class OptionsMessage extends GeneratedMessageLite2 {

    private static final OptionsMessage DEFAULT_INSTANCE;

    private OptionsData options;
    private int bitField0_;

    static {
        OptionsMessage instance = new OptionsMessage();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite2.registerDefault(OptionsMessage.class, instance);
    }

    public static OptionsBuilder newBuilder() {
        return (OptionsBuilder) DEFAULT_INSTANCE.makeBuilder();
    }

    public final void setOptions(OptionsData value) {
        this.options = value;
        this.bitField0_ |= 1;
    }

    @Override
    public final Object dynamicMethod(int methodId, GeneratedMessageLite2 extraParam) {
        Object controller;

        int substep = MessageTypes.toIndex(methodId);
        switch (substep) {
            case 2:
                Object[] fields = new Object[]{"", ""};
                controller = new p5c(DEFAULT_INSTANCE, "", fields);
                break;
            case 3:
                controller = new OptionsMessage();
                break;
            case 4:
                controller = new OptionsBuilder(DEFAULT_INSTANCE);
                break;
            default:
                controller = null;
                break;
        }

        return controller;
    }
}
