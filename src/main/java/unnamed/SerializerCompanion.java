/*
 * Returns the shared serializer instance for the stop command, so every caller gets the same
 * KSerializer object.
 */
package unnamed;

public final class SerializerCompanion
{
    public final kotlinx.serialization.KSerializer serializer() {
        return PtzCmdStopSerializer.INSTANCE;
    }
}
