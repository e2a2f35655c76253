package unnamed;

public final class SerializerCompanion
{
    public final SerializationStrategy serializer() {
        return PtzCmdStopSerializer.INSTANCE;
    }
}
