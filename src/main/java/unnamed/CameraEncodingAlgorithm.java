package unnamed;

/**
 * The Tapo P2P client's log sinks (TapoP2pClient): kind 4 the UDT connection's log, kind 5 the UDP
 * hole punch's log. Each line goes to the app log at info level.
 */
public final class CameraEncodingAlgorithm implements Converter {
    public final byte kind;

    public CameraEncodingAlgorithm(byte kind) {
        this.kind = kind;
    }

    public void log(String message) {
        Logger2 logger = Logger2.INSTANCE;
        logger.setTag("d66");
        Throwable trace = new Throwable();
        if (logger.isLoggable(LogLevel.INFO)) {
            logger.log(LogLevel.INFO, (this.kind == 4 ? "[Tapo] [UDT] " : "[Tapo] [P2P] ") + message, null, trace);
        }
    }

    @Override
    public Object convert(Object message) {
        log(String.valueOf(message));
        return kotlin.Unit.INSTANCE;
    }
}
