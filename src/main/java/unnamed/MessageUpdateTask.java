package unnamed;

/**
 * Kind 0: a WebRTC client's failure message (MultiHolder kind 26 notifyMessage), run on the Wyze
 * session's main thread: it reaches the session's renderer as an error only while the reporting
 * client (holder.value) is still the session's client.
 */
public final class MessageUpdateTask implements Runnable {
    public final WyzeWebRtcSession session;
    public final ApiResponse holder;
    public final String message;
    public final byte kind;

    public MessageUpdateTask(WyzeWebRtcSession session, ApiResponse holder, String message, byte kind) {
        this.session = session;
        this.holder = holder;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        VideoDecoderListener renderer = session.renderer;
        if (renderer != null && session.rtcClient == holder.value) {
            renderer.onDecoderError(ErrorCode2.ERROR_GENERAL, message);
        }
    }
}
