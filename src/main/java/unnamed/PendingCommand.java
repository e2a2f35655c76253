package unnamed;

/**
 * A command a camera stream queues for its worker thread, which runs it once the camera session is
 * up. For a CameraStreamer the kind is the MO_O request to send: 0 stops listening, 1 stops
 * talking, 2 starts listening, 3 starts talking.
 */
public final class PendingCommand {
    public final Object target;
    public final byte kind;

    public PendingCommand(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public void execute() {
        CameraStreamer streamer = (CameraStreamer) target;
        switch (kind) {
            case 0:
                streamer.sendHeartbeat();
                return;
            case 1:
                streamer.commandWriter.beginFrame((byte) 13, CameraStreamer.MO_O_MARKER);
                streamer.commandWriter.finishFrame();
                streamer.commandWriter.writeTo(streamer.commandSocket);
                return;
            case 2:
                streamer.sendStartRequest();
                return;
            default:
                streamer.commandWriter.beginFrame((byte) 11, CameraStreamer.MO_O_MARKER);
                streamer.commandWriter.writeBytes(1, new byte[]{1});
                streamer.commandWriter.finishFrame();
                streamer.commandWriter.writeTo(streamer.commandSocket);
                return;
        }
    }
}
