/*
 * A generated lite message with a bit field, a label and a repeated item list, whose behaviour is
 * reached through dynamicMethod. The static block creates the default instance and registers it
 * with the base class before any use. dynamicMethod picks by the ordinal of the method index:
 * schema info, a new empty message, or a factory bound to the default instance.
 */
package unnamed;

public final class ConfigMessage2 extends GeneratedMessageLite2  {
    private static final ConfigMessage2 DEFAULT_INSTANCE;

    private int bitField;;
    private String label = "";
    private MessageList items = MessageArrayList.EMPTY;

    static {
        ConfigMessage2 messageLite = new ConfigMessage2();
        DEFAULT_INSTANCE = messageLite;
        GeneratedMessageLite2.registerDefaultInstance(ConfigMessage2.class, messageLite);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite2 messageLite) {
        switch(MethodIndex.ordinal(i)) {
            case 2: {
                Object[] fieldInfo = {"", "", ""};
                // The schema is built around the shared default instance, together with the
                // field-info array.
                return new MessageSchemaInfo(ConfigMessage2.DEFAULT_INSTANCE, "", fieldInfo);
            }
            case 3: {
                return new ConfigMessage2();
            }
            case 4: {
                return new ProtoMessageFactory(ConfigMessage2.DEFAULT_INSTANCE);
            }
        }
        // Ordinals not listed above return null.
        return null;
    }
}
