package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The small callbacks the Reolink and Tapo stream code passes around, one kind each (the kind
 * byte is the caller's):
 * 0, 2, 3: the connection listener of CameraNetworkUtils.openCameraStream; it keeps the opened
 *    socket or P2P client on its owner (VideoStreamThread.connection, ReolinkSession.connection,
 *    ReolinkTalkStream.stream) so a stop or close from another thread can close it;
 * 4: the Tapo session log (CameraStreamHandler): each message goes to the app log;
 * 16: the Tapo relay tunnel's writer: each byte[] is written to the TLS socket's stream.
 * Kind 1 (ReolinkCloud's device-list query) and kind 5 (TapoClient's TPAP discovery callback) have
 * no body in the sources.
 */
public final class MultiTaskFunction implements Converter {
    public final Object owner;
    public final byte kind;

    public MultiTaskFunction(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public Object convert(Object value) {
        switch (kind) {
            case 0:
                ((VideoStreamThread) owner).connection = (Closeable) value;
                return kotlin.Unit.INSTANCE;
            case 2:
                ((ReolinkSession) owner).connection = (Closeable) value;
                return kotlin.Unit.INSTANCE;
            case 3:
                ((ReolinkTalkStream) owner).stream = (Closeable) value;
                return kotlin.Unit.INSTANCE;
            case 4: {
                CameraStreamHandler handler = (CameraStreamHandler) owner;
                Logger2.INSTANCE.setTag("tapo");
                Throwable trace = new Throwable();
                if (Logger2.INSTANCE.isLoggable(LogLevel.INFO)) {
                    Logger2.INSTANCE.log(LogLevel.INFO, "[Tapo] [uid " + handler.settings.serverUrl + "] " + value,
                            null, trace);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 16:
                try {
                    write((byte[]) value);
                } catch (IOException e) {
                    throw sneakyThrow(e);
                }
                return kotlin.Unit.INSTANCE;
            default:
                throw new UnsupportedOperationException("MultiTaskFunction kind " + kind + " has no body in the sources");
        }
    }

    public void accept(Object value) {
        convert(value);
    }

    /** Kind 16: writes the bytes to the relay socket's stream. */
    public void write(byte[] bytes) throws IOException {
        OutputStream output = (OutputStream) owner;
        output.write(bytes);
        output.flush();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
