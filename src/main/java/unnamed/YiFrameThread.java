package unnamed;

/**
 * Reads a Yi camera's video frames from one PPPP channel and hands them to the stream: kind 0
 * the key frames (channel 2, the 1 MiB buffer), kind 1 the other frames (channel 3).
 */
public final class YiFrameThread extends ReceiveThread {
    public final boolean keyFrames;

    public YiFrameThread(YiCameraStream camera, byte kind) {
        super(camera, kind == 0 ? (byte) 2 : (byte) 3);
        this.keyFrames = kind == 0;
    }

    @Override
    public void onFrame(byte[] buffer, int length, byte frameType) {
        this.session.handleVideoFrame(length, this.keyFrames, buffer);
    }
}
