package unnamed;

/**
 * A running stream of the phone's camera (CameraSession.host): the Camera2 controller that captures it
 * and the listener its frames and errors go to. The frame listener (CodedOutputBuffer.source) and
 * CameraCommandSet kind 3 reach the stream through it.
 */
public final class LoggerHost {
    public CameraController2 captureHelper;

    public VideoDecoderListener listener;
}
