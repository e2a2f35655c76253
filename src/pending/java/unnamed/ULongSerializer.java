package unnamed;

public final class ULongSerializer implements m64 {

    public static final ULongSerializer INSTANCE = new ULongSerializer();
    public static final NamedDescriptor descriptor;
    static {
        LongValueSerializer longSerializer = LongValueSerializer.INSTANCE;
        descriptor = Base64Helper.createDescriptor(longSerializer, "kotlin.ULong");
    }

    @Override
    public final TypeDescriptor e() {
        return descriptor;
    }

    @Override
    public final void c(ValueWriter encoder, Object value) {
        long minuteValue = ((ULongBox) value).bits;
        ValueWriter subEncoder = encoder.withDescriptor(descriptor);
        subEncoder.writeLong(minuteValue);
    }

    @Override
    public final Object a(ValueReader reader) {
        long minutes = reader.withParam(descriptor).readLong();
        return new ULongBox(minutes);
    }
}
