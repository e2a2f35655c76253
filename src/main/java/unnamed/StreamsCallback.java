package unnamed;

/**
 * Receives the channel parameters of connect attempt {@code attempt} from the get_streams call
 * (on an OkHttp thread) and hands them to the session's handler thread as the channel step.
 */
public final class StreamsCallback {
    public final AgoraStreamSession stream;
    public final int attempt;
    public final String cameraId;

    public StreamsCallback(AgoraStreamSession stream, int attempt, String cameraId) {
        this.stream = stream;
        this.attempt = attempt;
        this.cameraId = cameraId;
    }

    public final void onParams(ChannelInfo channel) {
        channel.getClass();
        this.stream.handler.post(new DispatchTask2((byte) 3, this.attempt, this.stream, channel, this.cameraId));
    }
}
