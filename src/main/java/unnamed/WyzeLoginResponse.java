package unnamed;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.StringSerializer;

/**
 * Reply of the Wyze account login (PayloadHolder, default kind): the tokens and the user id that
 * RouteTracker.saveTokens keeps. Its serializer is written by hand on kotlinx.serialization (the
 * build has no serialization compiler plugin), as PtzCmdStopSerializer is.
 */
public final class WyzeLoginResponse {
    public static final Companion Companion = new Companion();
    public final String accessToken;
    public final String refreshToken;
    public final String userId;

    public WyzeLoginResponse(String accessToken, String refreshToken, String userId) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.userId = userId;
    }

    public static final class Companion {
        public final KSerializer serializer() {
            return Serializer.INSTANCE;
        }
    }

    /** Reads and writes access_token, refresh_token and user_id; a missing field reads as "". */
    public static final class Serializer implements GeneratedSerializer {
        public static final Serializer INSTANCE = new Serializer();
        private static final PluginGeneratedSerialDescriptor descriptor;

        static {
            descriptor = new PluginGeneratedSerialDescriptor("unnamed.WyzeLoginResponse", INSTANCE, 3);
            descriptor.addElement("access_token", true);
            descriptor.addElement("refresh_token", true);
            descriptor.addElement("user_id", true);
        }

        @Override
        public final KSerializer[] childSerializers() {
            return new KSerializer[]{StringSerializer.INSTANCE, StringSerializer.INSTANCE, StringSerializer.INSTANCE};
        }

        @Override
        public final SerialDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public final Object deserialize(Decoder decoder) {
            CompositeDecoder input = decoder.beginStructure(descriptor);
            String[] values = {"", "", ""};
            while (true) {
                int index = input.decodeElementIndex(descriptor);
                if (index == CompositeDecoder.DECODE_DONE) {
                    break;
                }
                if (index < 0 || index > 2) {
                    throw new UnknownFieldException(index);
                }
                values[index] = input.decodeStringElement(descriptor, index);
            }
            input.endStructure(descriptor);
            return new WyzeLoginResponse(values[0], values[1], values[2]);
        }

        @Override
        public final void serialize(Encoder encoder, Object obj) {
            WyzeLoginResponse response = (WyzeLoginResponse) obj;
            CompositeEncoder output = encoder.beginStructure(descriptor);
            output.encodeStringElement(descriptor, 0, response.accessToken);
            output.encodeStringElement(descriptor, 1, response.refreshToken);
            output.encodeStringElement(descriptor, 2, response.userId);
            output.endStructure(descriptor);
        }

        @Override
        public final KSerializer[] typeParametersSerializers() {
            return new KSerializer[0];
        }
    }
}
