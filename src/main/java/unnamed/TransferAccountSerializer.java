package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

/**
 * The serializer of PtzCmdStart (cmd, angle, stop), as PtzCmdStopSerializer is for the stop command
 * (the build has no serialization compiler plugin). angle is required; cmd (default 8) and stop
 * (default 0) are optional and written only when they differ from their defaults.
 */
public final class TransferAccountSerializer implements GeneratedSerializer {
    public static final TransferAccountSerializer INSTANCE;
    private static final SerialDescriptor descriptor;

    static {
        TransferAccountSerializer serializer = new TransferAccountSerializer();
        INSTANCE = serializer;
        PluginGeneratedSerialDescriptor desc = new PluginGeneratedSerialDescriptor("com.dalralix.dvr.protocols.wyze.ProtocolWyzeRaltaraNative.PtzCmdStart", serializer, 3);
        desc.addElement("cmd", true);
        desc.addElement("angle", false);
        desc.addElement("stop", true);
        descriptor = desc;
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{IntSerializer.INSTANCE, FloatSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder in = decoder.beginStructure(desc);
        int cmd = 0;
        float angle = 0.0F;
        int stop = 0;
        // Bit mask of the fields read: 1 cmd, 2 angle, 4 stop (the PtzCmdStart constructor's seen0).
        int seen = 0;
        boolean reading = true;
        while (reading) {
            int index = in.decodeElementIndex(desc);
            if (index == -1) {
                reading = false;
            } else if (index == 0) {
                cmd = in.decodeIntElement(desc, 0);
                seen |= 1;
            } else if (index == 1) {
                angle = in.decodeFloatElement(desc, 1);
                seen |= 2;
            } else if (index == 2) {
                stop = in.decodeIntElement(desc, 2);
                seen |= 4;
            } else {
                throw new UnknownFieldException(index);
            }
        }
        in.endStructure(desc);
        return new PtzCmdStart(angle, seen, cmd, stop);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object obj) {
        PtzCmdStart value = (PtzCmdStart) obj;
        SerialDescriptor desc = descriptor;
        CompositeEncoder out = encoder.beginStructure(desc);
        if (out.shouldEncodeElementDefault(desc, 0) || value.cmd != 8) {
            out.encodeIntElement(desc, 0, value.cmd);
        }
        out.encodeFloatElement(desc, 1, value.angle);
        if (out.shouldEncodeElementDefault(desc, 2) || value.stop != 0) {
            out.encodeIntElement(desc, 2, value.stop);
        }
        out.endStructure(desc);
    }
}
