package unnamed;

/**
 * A failure a stream or a request handler raises with a kind telling what went wrong: 10 a camera
 * that stopped sending keep-alive data, 13 a response that could not be used.
 */
public final class ConfigException extends Exception {
    public final byte kind;

    public ConfigException(byte kind) {
        super(kind == 10 ? "No data from the camera" : null);
        this.kind = kind;
    }

    public ConfigException(String message, byte kind) {
        super(message);
        this.kind = kind;
    }
}
