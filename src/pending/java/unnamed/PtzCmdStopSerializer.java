package unnamed;

/**
 * Serializes a two-field stop command. Fields equal to their defaults are left out unless the
 * format asks for defaults.
 */
public final class PtzCmdStopSerializer implements ObjectSerializer {
    public static final PtzCmdStopSerializer INSTANCE;
    private static final TypeInfo2 descriptor;

    static {
        PtzCmdStopSerializer ptzCmdStopSerializer = new PtzCmdStopSerializer();
        INSTANCE = ptzCmdStopSerializer;
        // Both elements are registered as optional, so either one may be missing from the input.
        SerialDescriptorBuilder pluginGeneratedSerialDescriptor = new SerialDescriptorBuilder("com.dalralix.dvr.protocols.wyze.ProtocolWyzeRaltaraNative.PtzCmdStop", ptzCmdStopSerializer, 2);
        pluginGeneratedSerialDescriptor.addElement("cmd", true);
        pluginGeneratedSerialDescriptor.addElement("stop", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final SerializationStrategy[] childSerializers() {
        return new SerializationStrategy[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(ValueReader valueReader) {
        TypeInfo2 typeInfo2 = descriptor;
        CompositeDecoder compositeDecoderResolve = valueReader.resolve(typeInfo2);
        int stop = 0;
        boolean reading = true;
        int cmd = 0;
        // Bit mask of the fields that were read: 1 for cmd, 2 for stop. The constructor gets it so
        // that missing fields can keep their defaults.
        int i = 0;
        while (reading) {
            int elementIndex = compositeDecoderResolve.decodeElementIndex(typeInfo2);
            // -1 means the structure has no more elements.
            if (elementIndex == -1) {
                reading = false;
            } else if (elementIndex == 0) {
                cmd = compositeDecoderResolve.decodeIntElement(typeInfo2, 0);
                i |= 1;
            } else {
                if (elementIndex != 1) {
                    // Any index other than 0 or 1 is rejected rather than skipped.
                    throw new UnknownFieldException(elementIndex);
                }
                stop = compositeDecoderResolve.decodeIntElement(typeInfo2, 1);
                i |= 2;
            }
        }
        compositeDecoderResolve.endStructure(typeInfo2);
        return new PtzStopCommand(i, cmd, stop);
    }

    @Override
    public final TypeInfo2 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(ValueWriter valueWriter, Object obj) {
        PtzStopCommand ptzStopCommand = (PtzStopCommand) obj;
        int i = ptzStopCommand.stop;
        int i2 = ptzStopCommand.cmd;
        TypeInfo2 typeInfo2 = descriptor;
        ValueWriter valueWriterBeginStructure = valueWriter.beginStructure(typeInfo2);
        // cmd is written only when it differs from 8, so cmd 8 and stop 0 produce just "stop".
        // Read back, that gives mask 2.
        if (valueWriterBeginStructure.shouldEncodeElementDefault(typeInfo2) || i2 != 8) {
            valueWriterBeginStructure.encodeIntElement(0, i2, typeInfo2);
        }
        // stop is omitted when it is 1.
        if (valueWriterBeginStructure.shouldEncodeElementDefault(typeInfo2) || i != 1) {
            valueWriterBeginStructure.encodeIntElement(1, i, typeInfo2);
        }
        valueWriterBeginStructure.endStructure(typeInfo2);
    }
}
