/*
 * Generated-style protobuf-lite message with a timestamp, title and label strings, a map of string
 * keys to EntryValueMessage values, and a byte-string attributes field. The static initializer
 * creates the default instance and registers it by class. parseFrom and dispatch both rely on that
 * instance. dispatch answers the base class's requests for schema, new instance, builder, default
 * instance or parser.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

public final class ProtoMessage21 extends GeneratedMessageBase {
    private static final ProtoMessage21 DEFAULT_INSTANCE;
    static {
        ProtoMessage21 instance = new ProtoMessage21();
        DEFAULT_INSTANCE = instance;
        // Registration must happen while the class is initialized so the base class can find the
        // default instance by class before any parsing.
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage21.class, instance);
    }
    private int bitField0_;
    private long timestamp_;
    private MutableMultiMap entries_;
    private String title_ = "";
    private ByteStringHolder attributes_;
    private String label_ = "";
    public ProtoMessage21() {
        // New messages start with the shared empty map and byte string rather than fresh objects.
        this.entries_ = MutableMultiMap.EMPTY;
        this.attributes_ = ByteStringHolder.EMPTY;
    }
    public static ProtoMessage21 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    public static ProtoMessage21 parseFrom(CodedInput input, ExtensionRegistry2 extensionRegistry) throws ProtoParseException {
        GeneratedMessageBase message = GeneratedMessageBase.parsePartialFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        // Throws if the parsed message is not fully initialized, so callers never receive a
        // partial message.
        GeneratedMessageBase.checkMessageInitialized(message);
        return (ProtoMessage21) message;
    }
    @Override
    public final Object dispatch(int method) {
        // The code is shifted down by one: method 3 returns schema info, 4 a new instance, 5 a
        // builder, 6 the default instance and 7 the parser; any other code returns null.
        switch (method - 1) {
            case 2:
                Object[] objects = new Object[7];
                objects[0] = "";
                objects[1] = "";
                objects[2] = "";
                objects[3] = "";
                objects[4] = "";
                objects[5] = "";
                // Describes the map field's entries, with a string key and a message value whose
                // default is EntryValueMessage's default instance.
                objects[6] = new MapEntryInfo(FieldType.STRING, FieldType.MESSAGE, EntryValueMessage.getDefaultInstance());
                return new MessageSchemaInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoMessage21();
            case 4:
                return new DefaultInstanceBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                return GeneratedMessageBase.parserFor(ProtoMessage21.class);
            default:
                return null;
        }
    }
    public final String getTitle() {
        return this.title_;
    }
    public final ByteStringHolder getAttributes() {
        return this.attributes_;
    }
    public final String getLabel() {
        return this.label_;
    }
    public final long getTimestamp() {
        return this.timestamp_;
    }
    public final int entryCount() {
        return this.entries_.size();
    }
    public final Map getEntries() {
        // Read-only view: callers cannot modify it, but it reflects the map that backs this
        // message.
        return Collections.unmodifiableMap(this.entries_);
    }
}
