/*
 * Protocol-buffer-style message holding a list of ProtoEntry values. The static block creates a
 * default instance and registers it, and builders use it as their template. addEntry replaces the
 * list with a modifiable copy when needed, and handleMethod answers the runtime's method codes
 * with a layout, a new instance or a builder.
 */
package unnamed;

public final class EntryListMessage extends ProtoMessageBase {
    private static final EntryListMessage DEFAULT_INSTANCE;
    private ProtoList entries_;

    static {
        EntryListMessage instance = new EntryListMessage();
        DEFAULT_INSTANCE = instance;
        ProtoMessageBase.registerDefault(EntryListMessage.class, instance);
    }

    public EntryListMessage() {
        entries_ = ArrayProtoList.EMPTY;
    }

    public static EntryListMessageBuilder newBuilder() {
        return (EntryListMessageBuilder) DEFAULT_INSTANCE.newBuilderInstance();
    }

    public final void addEntry(ProtoEntry protoEntry) {
        ProtoList entries = this.entries_;
        // A list that cannot be modified is replaced by a larger modifiable copy.
        if (!((ImmutableProtoList) entries).isModifiable) {
            // Capacity doubles, so an unmodifiable list of 3 entries becomes a modifiable one with
            // room for 6, while an empty list asks for 0.
            int size = entries.size() << 1;
            ProtoList grown = entries.withCapacity(size);
            this.entries_ = grown;
        }
        ProtoList current = this.entries_;
        current.add(protoEntry);
    }

    @Override
    public final Object handleMethod(int method, ProtoMessageBase argument) {
        // Ordinal 2 returns the layout listing the ProtoEntry element type, 3 a fresh message and
        // 4 a builder around the default instance. Other codes return null.
        switch (MethodCodes.ordinalOf(method)) {
            case 2:
                Object[] objects = new Object[]{"", ProtoEntry.class};
                return new MessageLayout(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new EntryListMessage();
            case 4:
                return new EntryListMessageBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }
}
