package unnamed;

/**
 * The device has no usable network connection. Unchecked: the connectivity checks in SocketUtils
 * throw it from stream threads without declaring it.
 */
public class NoNetworkException extends RuntimeException {

    public NoNetworkException(String message) {
        super(message);
    }
}
