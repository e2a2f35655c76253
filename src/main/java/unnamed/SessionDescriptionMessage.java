package unnamed;

import java.util.Collections;

import kotlin.Unit;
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
 * The payload of a Wyze signaling "SDP_ANSWER" message (SignalingWebSocketListener): type and sdp,
 * both required, as SessionDescriptionSerializer lays them out (serial name and element names are
 * that serializer's). Companion.serializer() is its kotlinx serializer.
 */
public final class SessionDescriptionMessage {
    public static final Companion Companion = new Companion();

    public final String type;
    public final String sdp;

    /** seen: bit 1 type, bit 2 sdp; both are required. */
    public SessionDescriptionMessage(int seen, String type, String sdp) {
        if ((seen & 3) != 3) {
            throw new SerializationException("Session description message lacks " + ((seen & 1) == 0 ? "type" : "sdp"));
        }
        this.type = type;
        this.sdp = sdp;
    }

    public static final class Companion {
        public final KSerializer<SessionDescriptionMessage> serializer() {
            return Serializer.INSTANCE;
        }
    }

    public static final class Serializer implements KSerializer<SessionDescriptionMessage> {
        public static final Serializer INSTANCE = new Serializer();
        private static final SerialDescriptor DESCRIPTOR = SerialDescriptorsKt.buildClassSerialDescriptor(
                "com.dalralix.dvr.protocols.webrtc.SessionDescription2", new SerialDescriptor[0], builder -> {
                    SerialDescriptor string = BuiltinSerializersKt.serializer(StringCompanionObject.INSTANCE).getDescriptor();
                    builder.element("type", string, Collections.emptyList(), false);
                    builder.element("sdp", string, Collections.emptyList(), false);
                    return Unit.INSTANCE;
                });

        @Override
        public SerialDescriptor getDescriptor() {
            return DESCRIPTOR;
        }

        @Override
        public SessionDescriptionMessage deserialize(Decoder decoder) {
            CompositeDecoder in = decoder.beginStructure(DESCRIPTOR);
            String type = null;
            String sdp = null;
            int seen = 0;
            while (true) {
                int index = in.decodeElementIndex(DESCRIPTOR);
                if (index == -1) {
                    break;
                }
                if (index == 0) {
                    type = in.decodeStringElement(DESCRIPTOR, 0);
                    seen |= 1;
                } else if (index == 1) {
                    sdp = in.decodeStringElement(DESCRIPTOR, 1);
                    seen |= 2;
                } else {
                    throw new SerializationException("Unexpected session description field " + index);
                }
            }
            in.endStructure(DESCRIPTOR);
            return new SessionDescriptionMessage(seen, type, sdp);
        }

        @Override
        public void serialize(Encoder encoder, SessionDescriptionMessage value) {
            CompositeEncoder out = encoder.beginStructure(DESCRIPTOR);
            out.encodeStringElement(DESCRIPTOR, 0, value.type);
            out.encodeStringElement(DESCRIPTOR, 1, value.sdp);
            out.endStructure(DESCRIPTOR);
        }
    }
}
