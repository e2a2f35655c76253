package unnamed;

/**
 * Receives packets read from a ByteCursor, flushes pending state, and is configured through
 * handleRequest.
 */
public interface PacketListener {

    void onPacket(int bufferLength, ByteCursor cursor) throws ParserException;

    void flush();

    void handleRequest(TimestampAdjuster baseTimestamp, ControllerApi controllerApi, Format3 requestFormat);
}
