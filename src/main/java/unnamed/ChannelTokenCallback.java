package unnamed;

/**
 * Receives the Agora credentials of connect attempt {@code attempt} for {@code channel} and hands
 * them to the session's handler thread as the join step.
 */
public final class ChannelTokenCallback implements Converter {
    public final AgoraStreamSession stream;
    public final int attempt;
    public final ChannelInfo channel;

    public ChannelTokenCallback(AgoraStreamSession stream, int attempt, ChannelInfo channel) {
        this.stream = stream;
        this.attempt = attempt;
        this.channel = channel;
    }

    @Override
    public final Object convert(Object input) {
        AgoraCredentials credentials = (AgoraCredentials) input;
        credentials.getClass();
        this.stream.handler.post(new DispatchTask2((byte) 4, this.attempt, this.stream, credentials, this.channel));
        return kotlin.Unit.INSTANCE;
    }
}
