package unnamed;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.SerialDescriptorsKt;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

/**
 * The payload of a Wyze signaling "ICE_CANDIDATE" message (SignalingWebSocketListener): a remote
 * ICE candidate in the WebRTC candidate-init shape (candidate, sdpMid, sdpMLineIndex), the keys the
 * app's own candidate messages use. Companion.serializer() is its kotlinx serializer.
 */
public final class IceCandidateMessage {
    public static final Companion Companion = new Companion();

    public final String candidate;
    public final String sdpMid;
    public final int sdpMLineIndex;

    public IceCandidateMessage(String candidate, String sdpMid, int sdpMLineIndex) {
        this.candidate = candidate;
        this.sdpMid = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
    }

    public static final class Companion {
        public final KSerializer<IceCandidateMessage> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public static final class Serializer implements KSerializer<IceCandidateMessage> {
        public static final Serializer INSTANCE = new Serializer();
        private static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.buildClassSerialDescriptor(
                "IceCandidateMessage", new SerialDescriptor[0], builder -> {
                    SerialDescriptor string = BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE).getDescriptor();
                    builder.element("candidate", string, Collections.emptyList(), false);
                    builder.element("sdpMid", string, Collections.emptyList(), true);
                    builder.element("sdpMLineIndex", BuiltinSerializersKt.serializer(IntCompanionObject.INSTANCE).getDescriptor(), Collections.emptyList(), true);
                    return Unit.INSTANCE;
                });

        @Override
        public SerialDescriptor getDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public IceCandidateMessage deserialize(Decoder decoder) {
            CompositeDecoder in = decoder.beginStructure(DESCRIPTOR);
            String candidate = null;
            String sdpMid = null;
            int sdpMLineIndex = 0;
            while (true) {
                int index = in.decodeElementIndex(DESCRIPTOR);
                if (index == -1) {
                    break;
                }
                switch (index) {
                    case 0:
                        candidate = in.decodeStringElement(DESCRIPTOR, 0);
                        break;
                    case 1:
                        sdpMid = in.decodeStringElement(DESCRIPTOR, 1);
                        break;
                    case 2:
                        sdpMLineIndex = in.decodeIntElement(DESCRIPTOR, 2);
                        break;
                    default:
                        throw new SerializationException("Unexpected ICE candidate field " + index);
                }
            }
            in.endStructure(DESCRIPTOR);
            if (candidate == null) {
                throw new SerializationException("ICE candidate message has no candidate");
            }
            return new IceCandidateMessage(candidate, sdpMid, sdpMLineIndex);
        }

        @Override
        public void serialize(Encoder encoder, IceCandidateMessage value) {
            CompositeEncoder out = encoder.beginStructure(DESCRIPTOR);
            out.encodeStringElement(DESCRIPTOR, 0, value.candidate);
            if (value.sdpMid != null) {
                out.encodeStringElement(DESCRIPTOR, 1, value.sdpMid);
            }
            out.encodeIntElement(DESCRIPTOR, 2, value.sdpMLineIndex);
            out.endStructure(DESCRIPTOR);
        }
    }
}
