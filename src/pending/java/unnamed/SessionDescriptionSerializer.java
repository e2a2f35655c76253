/*
 * Converts a message with a type string and an sdp string to and from a descriptor-driven encoder
 * and decoder. A single static descriptor, built once, lists the two elements in that order.
 * serialize always writes index 0 and then index 1. deserialize accepts the elements in whatever
 * order the decoder reports them.
 */
package unnamed;

public final class SessionDescriptionSerializer implements ObjectSerializer {
    public static final SessionDescriptionSerializer INSTANCE = new SessionDescriptionSerializer();
    private static final TypeInfo2 descriptor;

    static {
        DescriptorBuilder descriptorBuilder = new DescriptorBuilder("com.dalralix.dvr.protocols.webrtc.SessionDescription2", INSTANCE, 2);
        descriptorBuilder.addElement("type", false);
        descriptorBuilder.addElement("sdp", false);
        descriptor = descriptorBuilder;
    }

    @Override
    public final Object deserialize(ValueReader decoder) {
        TypeInfo2 descriptor = SessionDescriptionSerializer.descriptor;
        StructDecoder resolve = decoder.resolve(descriptor);
        String str = null;
        // c is a loop flag that is cleared once the decoder signals the end of the structure.
        int c = 1;
        // Records which elements were seen, as bits: 1 for type and 2 for sdp, so a message with
        // both gives 3. The mask goes to the message constructor together with both strings, and a
        // missing string stays null.
        int i = 0;
        String str2 = null;
        while (c != 0) {
            int decodeElementIndex = resolve.decodeElementIndex(descriptor);
            // An index of -1 marks the end of the structure; any index other than 0 or 1 throws
            // UnknownFieldException.
            if (decodeElementIndex != -1) {
                if (decodeElementIndex != 0) {
                    if (decodeElementIndex != 1) {
                        throw new UnknownFieldException(decodeElementIndex);
                    }
                    str2 = resolve.decodeStringElement(descriptor, 1);
                    i |= 2;
                    continue;
                }
                str = resolve.decodeStringElement(descriptor, 0);
                i |= 1;
                continue;
            }
            c = 0;
        }
        resolve.endStructure(descriptor);
        return new SessionDescriptionMessage(i, str, str2);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        SessionDescriptionMessage sessionDescriptionMessage = (SessionDescriptionMessage) obj;
        // getClass works as a null check that throws before encoding begins.
        sessionDescriptionMessage.getClass();
        TypeInfo2 descriptor = SessionDescriptionSerializer.descriptor;
        Encoder beginStructure = encoder.beginStructure(descriptor);
        beginStructure.encodeStringElement(descriptor, 0, sessionDescriptionMessage.type);
        beginStructure.encodeStringElement(descriptor, 1, sessionDescriptionMessage.sdp);
        beginStructure.endStructure(descriptor);
    }

    @Override
    public final SerializationStrategy[] childSerializers() {
        // The order matches the descriptor's elements, and both use the string serializer.
        return new SerializationStrategy[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE};
    }

    @Override
    public final TypeInfo2 getDescriptor() {
        return descriptor;
    }
}
