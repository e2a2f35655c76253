package unnamed;

/**
 * State of one HiChip P2P session: the AES context handle (0 until sendEncryptedCommand creates
 * it), the stream size login learned, and the device info text it collected.
 */
public final class P2pContext {
    public long handle;
    public int width;
    public int height;
    public String deviceInfo;
}
