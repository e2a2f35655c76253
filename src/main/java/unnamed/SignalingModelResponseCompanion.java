package unnamed;

import kotlinx.serialization.KSerializer;

/** SignalingModelResponse.Companion: hands out the response's serializer. */
public final class SignalingModelResponseCompanion {
    public final KSerializer<SignalingModelResponse> serializer() {
        return SignalingModelResponseSerializer.INSTANCE;
    }
}
