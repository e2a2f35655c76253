/*
 * Holds one shared CameraNetworkUtils instance, created with the byte value 23.
 */
package unnamed;

public abstract class ProtocolConstants {
    public static final CameraNetworkUtils PROTOCOL_VERSION = new CameraNetworkUtils((byte) 23);
}
