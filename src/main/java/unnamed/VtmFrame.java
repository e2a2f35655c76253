package unnamed;

/**
 * One frame read from the EZVIZ VTM relay socket (VtmSocketClient.readFrame): the payload type from
 * header byte 1 (1 = media), the message type from header bytes 6-7 (e.g. 306 keepalive, 316
 * stream info) and the payload.
 */
public final class VtmFrame {
    public final int payloadType;
    public final int messageType;
    public final byte[] payload;

    public VtmFrame(int payloadType, int messageType, byte[] payload) {
        this.payloadType = payloadType;
        this.messageType = messageType;
        this.payload = payload;
    }
}
