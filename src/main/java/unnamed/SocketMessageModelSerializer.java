package unnamed;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.StringSerializer;

/**
 * The serializer of SocketMessageModel (the signalling web socket's messages), as the serialization
 * plugin would make it: the keys are the property names (its toString names them), messagePayload
 * and messageType required, correlationId optional and nullable (bit 4 of the constructor's mask).
 */
public final class SocketMessageModelSerializer implements KSerializer<SocketMessageModel> {
    public static final SocketMessageModelSerializer INSTANCE = new SocketMessageModelSerializer();
    private static final KSerializer<String> NULLABLE_STRING = BuiltinSerializersKt.getNullable(StringSerializer.INSTANCE);
    private static final SerialDescriptor descriptor = SerialDescriptorsKt.buildClassSerialDescriptor("SocketMessageModel", new SerialDescriptor[0], builder -> {
        builder.element("messagePayload", StringSerializer.INSTANCE.getDescriptor(), CollectionsKt.emptyList(), false);
        builder.element("messageType", StringSerializer.INSTANCE.getDescriptor(), CollectionsKt.emptyList(), false);
        builder.element("correlationId", NULLABLE_STRING.getDescriptor(), CollectionsKt.emptyList(), true);
        return Unit.INSTANCE;
    });

    private SocketMessageModelSerializer() {
    }

    @Override
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public SocketMessageModel deserialize(Decoder decoder) {
        CompositeDecoder input = decoder.beginStructure(descriptor);
        String messagePayload = null;
        String messageType = null;
        String correlationId = null;
        int seenFields = 0;
        while (true) {
            int index = input.decodeElementIndex(descriptor);
            if (index == CompositeDecoder.DECODE_DONE) {
                break;
            }
            switch (index) {
                case 0:
                    messagePayload = input.decodeStringElement(descriptor, 0);
                    seenFields |= 1;
                    break;
                case 1:
                    messageType = input.decodeStringElement(descriptor, 1);
                    seenFields |= 2;
                    break;
                case 2:
                    correlationId = input.decodeNullableSerializableElement(descriptor, 2, NULLABLE_STRING, correlationId);
                    seenFields |= 4;
                    break;
                default:
                    throw new UnknownFieldException(index);
            }
        }
        input.endStructure(descriptor);
        return new SocketMessageModel(messagePayload, messageType, correlationId, seenFields);
    }

    @Override
    public void serialize(Encoder encoder, SocketMessageModel value) {
        CompositeEncoder output = encoder.beginStructure(descriptor);
        output.encodeStringElement(descriptor, 0, value.messagePayload);
        output.encodeStringElement(descriptor, 1, value.messageType);
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.correlationId != null) {
            output.encodeNullableSerializableElement(descriptor, 2, NULLABLE_STRING, value.correlationId);
        }
        output.endStructure(descriptor);
    }
}
