package unnamed;

/**
 * The device has no usable network connection. Unchecked: the connectivity checks in SocketUtils
 * throw it from stream threads without declaring it.
 */
public class NetworkException2 extends RuntimeException {

    public NetworkException2(String message) {
        super(message);
    }
}
