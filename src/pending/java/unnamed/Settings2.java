/*
 * A message type whose one shared default instance is built and registered with the base class
 * when the class loads; dynamicMethod maps an integer id to schema info, a new instance, a builder
 * or that default instance.
 */
package unnamed;

public final class Settings2 extends GeneratedMessageBase {
    private String title = "";
    private String description = "";
    private int bitField;
    private static final Settings2 DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Settings2();
        GeneratedMessageBase.registerDefaultInstance(Settings2.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(int methodId) {
        // Subtracting one means only ids 3 through 7 reach a case; for example id 4 gives a new
        // empty instance, and any other id returns null.
        switch (methodId - 1) {
            case 2: {
                Object[] os = new Object[]{"", "", ""};
                return new ProtoInfo(DEFAULT_INSTANCE, "", os);
            }
            case 3: {
                return new Settings2();
            }
            case 4: {
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            }
            case 5: {
                return DEFAULT_INSTANCE;
            }
            case 6: {
                return GeneratedMessageBase.getDefaultInstance(Settings2.class);
            }
        }

        return null;
    }
}
