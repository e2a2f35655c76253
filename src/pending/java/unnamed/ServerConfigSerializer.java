/*
 * Reads and writes a server entry with three fields, url, username and credential, through the
 * structured encoder and decoder interfaces. The descriptor lists the fields at indices 0, 1 and
 * 2, and serialize, deserialize and childSerializers all rely on that order. url is a plain
 * string, while username and credential are nullable strings.
 */
package unnamed;

public final class ServerConfigSerializer implements ObjectSerializer {
    public static final ServerConfigSerializer INSTANCE = new ServerConfigSerializer();
    private static final TypeDescriptor descriptor;

    static {
        DescriptorBuilder descriptorBuilder = new DescriptorBuilder("com.dalralix.dvr.protocols.webrtc.Server", INSTANCE, 3);
        descriptorBuilder.addElement("url", false);
        descriptorBuilder.addElement("username", false);
        descriptorBuilder.addElement("credential", false);
        descriptor = descriptorBuilder;
    }

    @Override
    public final Object deserialize(ValueReader valueReader) {
        TypeDescriptor typeDescriptor = descriptor;
        CompositeDecoder resolve = valueReader.resolve(typeDescriptor);
        String str2 = null;
        String str3 = null;
        String str4 = null;
        int i = 0;
        boolean z = true;
        // Reads elements in whatever order the decoder reports until it returns -1; any index
        // above 2 throws UnknownFieldException.
        while (z) {
            int decodeElementIndex = resolve.decodeElementIndex(typeDescriptor);
            if (decodeElementIndex == -1) {
                z = false;
            } else if (decodeElementIndex == 0) {
                str2 = resolve.decodeStringElement(typeDescriptor, 0);
                // Each field sets its own bit in i, so a mask of 5 means url and credential were
                // read. ServerConfig receives this mask along with the values, and a url never
                // read stays null.
                i |= 1;
            } else if (decodeElementIndex == 1) {
                // Passes the value read so far as the previous value, so a repeated element is
                // decoded again with it.
                str3 = (String) resolve.decodeNullableSerializableElement(typeDescriptor, 1, StringSerializer.INSTANCE, str3);
                i |= 2;
            } else if (decodeElementIndex == 2) {
                str4 = (String) resolve.decodeNullableSerializableElement(typeDescriptor, 2, StringSerializer.INSTANCE, str4);
                i |= 4;
            } else {
                throw new UnknownFieldException(decodeElementIndex);
            }
        }
        // endStructure runs only after the loop has seen -1.
        resolve.endStructure(typeDescriptor);
        return new ServerConfig(str2, str3, str4, i);
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        ServerConfig serverConfig = (ServerConfig) obj;
        TypeDescriptor typeDescriptor = descriptor;
        Encoder beginStructure = encoder.beginStructure(typeDescriptor);
        // Elements are written in index order, and username and credential may be null.
        beginStructure.encodeStringElement(typeDescriptor, 0, serverConfig.url);
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        beginStructure.encodeNullableSerializableElement(typeDescriptor, 1, stringSerializer, serverConfig.username);
        beginStructure.encodeNullableSerializableElement(typeDescriptor, 2, stringSerializer, serverConfig.credential);
        beginStructure.endStructure(typeDescriptor);
    }

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        // Entries follow the element indices, with the two optional strings wrapped as nullable.
        return new KSerializer[]{stringSerializer, DbUtils.nullable(stringSerializer), DbUtils.nullable(stringSerializer)};
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return descriptor;
    }
}
