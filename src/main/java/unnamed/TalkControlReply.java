package unnamed;

/**
 * A reply on the Tuya talk control channel (CoroutineLambda kind 20): the request id it answers
 * (its low 16 bits are compared), the command (2 talk format, 8 start talk) and the reply payload.
 */
public final class TalkControlReply {
    public final long requestId;
    public final int command;
    public final byte[] payload;

    public TalkControlReply(long requestId, int command, byte[] payload) {
        this.requestId = requestId;
        this.command = command;
        this.payload = payload;
    }
}
