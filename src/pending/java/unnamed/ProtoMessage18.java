/*
 * Defines a protocol-buffer message type with title, description and flags fields. A shared
 * default instance is created and registered when the class loads, and dispatchMethod hands it out
 * together with a parser, a builder and the message info.
 */
package unnamed;

public final class ProtoMessage18 extends GeneratedMessageBase {
    private static final ProtoMessage18 DEFAULT_INSTANCE;
    private int flags;
    private String description = "";
    private String title = "";

    static {
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage18.class, DEFAULT_INSTANCE = new ProtoMessage18());
    }

    @Override
    public final Object dispatchMethod(final int n) {
        // Shifts n down by one, so n = 6 returns the default instance, 7 the parser, 5 a builder,
        // 4 a new message, 3 the message info and any other n null.
        switch (n - 1) {
            default: {
                return null;
            }
            case 5: {
                return ProtoMessage18.DEFAULT_INSTANCE;
            }
            case 6: {
                return GeneratedMessageBase.parserFor(ProtoMessage18.class);
            }
            case 4: {
                return new DefaultInstanceBuilder(ProtoMessage18.DEFAULT_INSTANCE);
            }
            case 3: {
                return new ProtoMessage18();
            }
            case 2: {
                final Object[] array = { "", "", "" };
                final ProtoMessage18 default_INSTANCE = ProtoMessage18.DEFAULT_INSTANCE;
                return new ProtoInfo(default_INSTANCE, "", array);
            }
        }
    }

    public final String getDescription() {
        return this.description;
    }
}
