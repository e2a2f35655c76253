package unnamed;

import kotlinx.serialization.KSerializer;

/** SocketMessageModel.Companion: hands out its serializer. */
public final class SocketMessageModelCompanion {
    public final KSerializer<SocketMessageModel> serializer() {
        return SocketMessageModelSerializer.INSTANCE;
    }
}
