/*
 * Writes and reads a PtzStopCommand as a structure with two optional int fields, cmd at index 0
 * and stop at index 1. While decoding, a bitmask records which fields were present: bit 1 for cmd
 * and bit 2 for stop. That mask goes to the PtzStopCommand constructor along with the values.
 * While encoding, cmd is left out when it equals 8 and stop when it equals 1, unless the format
 * asks for defaults to be written. For example, cmd 8 and stop 0 write only stop.
 */
package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class PtzCmdStopSerializer implements GeneratedSerializer {
    public static final PtzCmdStopSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        PtzCmdStopSerializer ptzCmdStopSerializer = new PtzCmdStopSerializer();
        INSTANCE = ptzCmdStopSerializer;
        // The true flag on each addElement marks that field as optional, so input may omit either
        // one.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.dalralix.dvr.protocols.wyze.ProtocolWyzeRaltaraNative.PtzCmdStop", ptzCmdStopSerializer, 2);
        pluginGeneratedSerialDescriptor.addElement("cmd", true);
        pluginGeneratedSerialDescriptor.addElement("stop", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{IntSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder valueReader) {
        SerialDescriptor typeInfo2 = descriptor;
        CompositeDecoder compositeDecoderResolve = valueReader.beginStructure(typeInfo2);
        int stop = 0;
        boolean reading = true;
        int cmd = 0;
        int i = 0;
        while (reading) {
            int elementIndex = compositeDecoderResolve.decodeElementIndex(typeInfo2);
            // -1 is the decoder's signal that no elements remain.
            if (elementIndex == -1) {
                reading = false;
            } else if (elementIndex == 0) {
                cmd = compositeDecoderResolve.decodeIntElement(typeInfo2, 0);
                i |= 1;
            } else {
                if (elementIndex != 1) {
                    // Any index other than 0 or 1 ends decoding with UnknownFieldException.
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
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder valueWriter, Object obj) {
        PtzStopCommand ptzStopCommand = (PtzStopCommand) obj;
        int i = ptzStopCommand.stop;
        int i2 = ptzStopCommand.cmd;
        SerialDescriptor typeInfo2 = descriptor;
        CompositeEncoder valueWriterBeginStructure = valueWriter.beginStructure(typeInfo2);
        if (valueWriterBeginStructure.shouldEncodeElementDefault(typeInfo2, 0) || i2 != 8) {
            valueWriterBeginStructure.encodeIntElement(typeInfo2, 0, i2);
        }
        if (valueWriterBeginStructure.shouldEncodeElementDefault(typeInfo2, 1) || i != 1) {
            valueWriterBeginStructure.encodeIntElement(typeInfo2, 1, i);
        }
        valueWriterBeginStructure.endStructure(typeInfo2);
    }
}
