/*
 * A protobuf-lite style message holding a repeated list of ElementEntry items. The static block
 * registers the default instance, and dynamicMethod returns schema info, a new message or a
 * builder depending on the ordinal, or null for any other ordinal.
 */
package unnamed;

public final class ElementList extends GeneratedMessageLite2 {
    public static final int SCHEMA_VERSION = 1;
    private static final ElementList DEFAULT_INSTANCE;
    private AdapterExtensions elements_ = EmptyProtoList.EMPTY;

    public static ElementListBuilder newBuilder() {
        return (ElementListBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    static {
        ElementList instance = new ElementList();
        DEFAULT_INSTANCE = instance;
        GeneratedMessageLite2.registerDefaultInstance(ElementList.class, instance);
    }

    @Override
    public final Object dynamicMethod(int i, GeneratedMessageLite2 message) {
        switch (EnumOrdinals.ordinalOf(i)) {
            case 2:
                SchemaInfo info = new SchemaInfo(DEFAULT_INSTANCE, "", new Object[]{"", ElementEntry.class});
                return info;
            case 3:
                return new ElementList();
            case 4:
                return new ElementListBuilder(DEFAULT_INSTANCE);
            default:
                return null;
        }
    }

    public final void addElement(ElementEntry element) {
        AdapterExtensions list = this.elements_;
        // Copy-on-write: an immutable list, such as the shared EMPTY one, is first replaced by a
        // mutable copy whose capacity is twice its size (for example, 5 elements give room for
        // 10).
        if (!((ProtoList) list).isMutable) {
            list = list.mutableCopyWithCapacity(list.size() << 1);
            this.elements_ = list;
        }
        list.add(element);
    }
}
