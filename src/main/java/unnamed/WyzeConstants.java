package unnamed;

/**
 * Stand-in: the Wyze TUTK command packet's 2-byte magic. Its value is not in the code, so the bytes
 * stay zero; no packet built with it reaches a camera, since the command channel it would be sent on is
 * not in the code either (WyzeProtocol.sendIoctrl).
 */
public final class WyzeConstants {
    public static final byte[] PACKET_MAGIC = new byte[2];

    private WyzeConstants() {
    }
}
