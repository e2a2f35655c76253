package unnamed;

/**
 * A command a camera stream queues for its worker thread, which runs it once the camera session is
 * up. For a CameraStreamer the kind is the MO_O request to send: 0 stops listening, 1 stops
 * talking (and its microphone, which the talk start's reply starts), 2 starts listening, 3 starts
 * talking. An IpCameraStream (a FOSCAM HD camera) takes the same kinds as its FOSC commands 3, 5,
 * 2 and 4 (the audio and talk pairs of IpCameraStream.buildCommandPacket); talking also runs the
 * microphone, whose samples the stream sends.
 */
public final class PendingCommand {
    public final Object target;
    public final byte kind;

    public PendingCommand(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    public void execute() {
        if (target instanceof IpCameraStream) {
            executeFosc((IpCameraStream) target);
            return;
        }
        CameraStreamer streamer = (CameraStreamer) target;
        switch (kind) {
            case 0:
                streamer.sendHeartbeat();
                return;
            case 1:
                streamer.commandWriter.beginFrame((byte) 13, CameraStreamer.MO_O_MARKER);
                streamer.commandWriter.finishFrame();
                streamer.commandWriter.writeTo(streamer.commandSocket);
                if (streamer.ioStream != null) {
                    streamer.ioStream.stop();
                    streamer.ioStream = null;
                }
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

    private void executeFosc(IpCameraStream stream) {
        switch (kind) {
            case 0:
                stream.sendStreamStart();
                return;
            case 1:
                sendFosc(stream, (byte) 5);
                stream.closeRecorder();
                return;
            case 2:
                sendFosc(stream, (byte) 2);
                return;
            default:
                sendFosc(stream, (byte) 4);
                DelegateHolder microphone = new DelegateHolder(stream.context, 8000, 480, stream.uri);
                ((StreamListener) microphone.delegate).setListener(stream);
                stream.audioPlayer = microphone;
                microphone.start();
                return;
        }
    }

    /** One FOSC command, as long as its header says. */
    private static void sendFosc(IpCameraStream stream, byte command) {
        byte[] out = new byte[173];
        IpCameraStream.buildCommandPacket(out, command, stream.token, stream.settings.username, stream.settings.password);
        try {
            synchronized (stream.writeLock) {
                stream.outputStream.write(out, 0, 12 + (out[8] & 0xFF));
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
