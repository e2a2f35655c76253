/*
 * Builds, once, a fixed set of protobuf-style extension field definitions, each tying a containing
 * message's default instance to a field number and wire type. The static initializer runs on the
 * first access to the class, so every field is set before registerFields can read it.
 * registerFields then adds all twelve definitions to the given registry, one call each.
 */
package unnamed;

/**
 * Extension field definitions that {@link #registerFields} adds to a registry.
 */
public abstract class ProtoFieldDefs {

    public static final ExtensionField intFieldDef;
    public static final ExtensionField classMessageField;
    public static final ExtensionField deviceListMessageField;
    public static final ExtensionField functionMessageField;
    public static final ExtensionField message16Field150;
    public static final ExtensionField settingsField151;
    public static final ExtensionField message16Field152;
    public static final ExtensionField message16Field153;
    public static final ExtensionField entryMessageField;
    public static final ExtensionField itemMessageField;
    public static final ExtensionField typeMessageField;
    public static final ExtensionField typeParameterMessageField;

    static {
        // Singular INT32 extension number 151 on the package message with a null default; its
        // values are boxed as Integer.
        intFieldDef = ExtensionFactory.singularExtension(PackageMessage.DEFAULT_INSTANCE, 0, null, 151, WireFieldType.INT32, Integer.class);
        ClassProto classProto = ClassProto.DEFAULT_INSTANCE;
        OptionList options = OptionList.DEFAULT_INSTANCE;
        MessageWireFieldType messageType = WireFieldType.MESSAGE;
        // Repeated message extensions carrying OptionList. Number 150 is reused across different
        // containing messages, each definition bound to its own container.
        classMessageField = ExtensionFactory.repeatedExtension(classProto, options, 150, messageType, OptionList.class);
        deviceListMessageField = ExtensionFactory.repeatedExtension(DeviceListMessage.DEFAULT_INSTANCE, options, 150, messageType, OptionList.class);
        functionMessageField = ExtensionFactory.repeatedExtension(ProtoFunctionProto.DEFAULT_INSTANCE, options, 150, messageType, OptionList.class);
        ProtoMessage16 defaultInstance = ProtoMessage16.DEFAULT_INSTANCE;
        // One container message type holds four extensions under distinct numbers: repeated 150,
        // 152 and 153, plus singular 151.
        message16Field150 = ExtensionFactory.repeatedExtension(defaultInstance, options, 150, messageType, OptionList.class);
        message16Field152 = ExtensionFactory.repeatedExtension(defaultInstance, options, 152, messageType, OptionList.class);
        message16Field153 = ExtensionFactory.repeatedExtension(defaultInstance, options, 153, messageType, OptionList.class);
        SettingsMessage2 defaultSettings;
        // The settings default instance is passed both as the default value and as the message
        // prototype for singular extension 151.
        settingsField151 = ExtensionFactory.singularExtension(defaultInstance, defaultSettings = SettingsMessage2.DEFAULT_INSTANCE, defaultSettings, 151, messageType, SettingsMessage2.class);
        entryMessageField = ExtensionFactory.repeatedExtension(EntryMessage.DEFAULT_INSTANCE, options, 150, messageType, OptionList.class);
        itemMessageField = ExtensionFactory.repeatedExtension(ItemMessage.DEFAULT_INSTANCE, options, 150, messageType, OptionList.class);
        typeMessageField = ExtensionFactory.repeatedExtension(TypeMessage.DEFAULT_INSTANCE, options, 150, messageType, OptionList.class);
        typeParameterMessageField = ExtensionFactory.repeatedExtension(TypeParameterMessage.DEFAULT_INSTANCE, options, 150, messageType, OptionList.class);
    }

    /**
     * Adds all field definitions of this holder to the given registry.
     */
    public static void registerFields(SessionRegistry registry) {
        // Each definition is registered once. Calling this again passes the same definitions to
        // the registry a second time.
        registry.register(intFieldDef);
        registry.register(classMessageField);
        registry.register(deviceListMessageField);
        registry.register(functionMessageField);
        registry.register(message16Field150);
        registry.register(message16Field152);
        registry.register(message16Field153);
        registry.register(settingsField151);
        registry.register(entryMessageField);
        registry.register(itemMessageField);
        registry.register(typeMessageField);
        registry.register(typeParameterMessageField);
    }
}
