package unnamed;

/**
 * A WebRTC client's progress report (MultiHolder kind 26 notifyState), run on the Wyze session's
 * main thread: it reaches the session's renderer only while the reporting client (holder.value) is
 * still the session's client.
 */
public final class StateUpdateTask implements Runnable {
    public final WyzeWebRtcSession session;
    public final ApiResponse holder;
    public final int state;

    public StateUpdateTask(WyzeWebRtcSession session, ApiResponse holder, int state) {
        this.session = session;
        this.holder = holder;
        this.state = state;
    }

    @Override
    public final void run() {
        VideoDecoderListener renderer = session.renderer;
        if (renderer != null && session.rtcClient == holder.value) {
            renderer.onProgress(state);
        }
    }
}
