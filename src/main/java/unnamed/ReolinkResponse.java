package unnamed;

/**
 * One message read by ReolinkClient from a Reolink (Baichuan) connection: the message id (command,
 * e.g. 3 video, 202 talk data, 253 battery), the number of the request it answers, the response
 * code (200 accepted), the payload and the length of the XML extension that leads the payload.
 */
public final class ReolinkResponse {
    public final int messageId;
    public final int requestId;
    public final char responseCode;
    public final int extensionLength;
    public final byte[] payload;
    /**
     * The number the XML of this message is XOR-ed with under CipherMode.BC
     * (CameraNetworkUtils.xorWithKey, LogMessageFactory kind 2). The header that carries it is
     * not in the code, so nothing sets it yet.
     */
    public int cipherSeed;

    public ReolinkResponse(int messageId, int requestId, char responseCode, int extensionLength, byte[] payload) {
        this.messageId = messageId;
        this.requestId = requestId;
        this.responseCode = responseCode;
        this.extensionLength = extensionLength;
        this.payload = payload;
    }
}
