/*
 * A compact message type whose dispatch maps an operation code, through MessageTypes.toOrdinal, to
 * schema info, a new empty message or a factory bound to the registered default instance.
 */
package unnamed;

public final class ProtoMessageWithFields extends CompactProtoMessage {
    private static final ProtoMessageWithFields DEFAULT_INSTANCE;
    private ProtoList2 unknownFields;

    static {
        CompactProtoMessage.registerDefaultInstance(ProtoMessageWithFields.class, DEFAULT_INSTANCE = new ProtoMessageWithFields());
    }

    public ProtoMessageWithFields() {
        // New instances start with the shared EmptyProtoList instead of null.
        this.unknownFields = EmptyProtoList.INSTANCE;
    }

    @Override
    public final Object dispatch(final int i, final CompactProtoMessage compactProtoMessage) {
        final int b = MessageTypes.toOrdinal(i);
        if (b == 2) {
            return new MessageInfoData(ProtoMessageWithFields.DEFAULT_INSTANCE, "",
                    new Object[] { "", ConfigMessage2.class });
        }
        if (b == 3) {
            return new ProtoMessageWithFields();
        }
        // Ordinals other than 2, 3 and 4 return null rather than throwing.
        if (b != 4) {
            return null;
        }
        return new ProtoMessageFactory(ProtoMessageWithFields.DEFAULT_INSTANCE);
    }
}
