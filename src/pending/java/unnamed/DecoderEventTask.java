package unnamed;

import kotlin.Unit;

import android.media.MediaCodec;
import android.util.Size;

import java.io.IOException;

/**
 * codecType and flags change meaning by mode: stream id and byte count in mode 0, codec and flags
 * in mode 1, width and height in modes 2 to 6.
 */
public final class DecoderEventTask implements Supplier2 {
    public final Object owner;
    public final int codecType;
    public final Object payload;
    public final int flags;
    public final byte mode;

    public DecoderEventTask(Http2Connection owner, int codecType, Buffer2 payload, int flags, boolean ignored) {
        this.mode = 0;
        this.owner = owner;
        this.codecType = codecType;
        this.payload = payload;
        this.flags = flags;
    }

    public DecoderEventTask(XiaomiCamera owner, int codecType, int flags, byte[] payload) {
        this.mode = 1;
        this.owner = (Object) owner;
        this.codecType = codecType;
        this.flags = flags;
        this.payload = (Object) payload;
    }

    /**
     * The mode must be 2 to 6 and match the owner's class: 2 and 3 need VideoDecoder, 4
     * VideoStreamDecoder, and 5 and above VideoFrameDecoder. Otherwise invoke throws
     * ClassCastException.
     */
    public DecoderEventTask(CameraCodecBase owner, Object payload, int codecType, int flags, byte mode) {
        this.mode = mode;
        this.owner = (Object) owner;
        this.payload = payload;
        this.codecType = codecType;
        this.flags = flags;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                Http2Connection connection = (Http2Connection) this.owner;
                int streamId = this.codecType;
                Buffer2 buffer = (Buffer2) this.payload;
                int byteCount = this.flags;

                try {
                    // The calls below declare no checked exception but may still throw IOException
                    if (false) {
                        throw (IOException) null;
                    }
                    // Throws NullPointerException when pushObserver is null, before any bytes are
                    // skipped.
                    connection.pushObserver.getClass();
                    buffer.skip(byteCount);
                    // If resetStream throws IOException, the stream id is not removed from
                    // pendingPushes.
                    connection.frameWriter.resetStream(streamId, ErrorCode.CANCEL);
                    // Only the pending-set update runs under the connection lock.
                    synchronized (connection) {
                        connection.pendingPushes.remove(streamId);
                    }
                } catch (IOException e) {
                }

                return Unit.INSTANCE;
            }
            case 1: {
                XiaomiCamera camera = (XiaomiCamera) this.owner;
                int audioCodec = this.codecType;
                int packetFlags = this.flags;
                byte[] packet = (byte[]) this.payload;
                String uid = camera.settings.serverUrl;
                String audCodecHex = Integer.toHexString(audioCodec);
                String flagsHex = Integer.toHexString(packetFlags);
                int size = packet.length;
                // Modes 1 and above only build log text; nothing is logged here.
                return "[Xiaomi] [uid " + uid + "] First audio packet: codec=" + audioCodec + " (0x" + audCodecHex + "), flags=0x" + flagsHex + ", size=" + size;
            }
            case 2: {
                CameraCodecBase decoder = (VideoDecoder) this.owner;
                MediaCodec codec = (MediaCodec) this.payload;
                int width = this.codecType;
                int height = this.flags;
                return "[" + decoder.getPixelFormat() + "] Video decoder '" + codec.getName() + "' does not support size: " + width + "x" + height + ". Decoder may fail.";
            }
            case 3: {
                CameraCodecBase decoder = (VideoDecoder) this.owner;
                Size size = (Size) this.payload;
                String tag = decoder.getPixelFormat();
                // The Size is only tested for null. The printed dimensions come from codecType and
                // flags.
                String sizeNote = size == null ? "default " : "";
                return Util.appendWithInt(this.flags, "x", new StringBuilder("[").append(tag).append("] Decoder created with ").append(sizeNote).append(this.codecType));
            }
            case 4: {
                CameraCodecBase decoder = (VideoStreamDecoder) this.owner;
                Size size = (Size) this.payload;
                String tag = decoder.getPixelFormat();
                String sizeNote = size == null ? "default " : "";
                return Util.appendWithInt(this.flags, "x", new StringBuilder("[").append(tag).append("] Video decoder created with ").append(sizeNote).append(this.codecType));
            }
            case 5: {
                CameraCodecBase decoder = (VideoFrameDecoder) this.owner;
                Size size = (Size) this.payload;
                String tag = decoder.getPixelFormat();
                String sizeNote = size == null ? "default " : "";
                return Util.appendWithInt(this.flags, "x", new StringBuilder("[").append(tag).append("] Decoder created with ").append(sizeNote).append(this.codecType));
            }
            default: {
                CameraCodecBase decoder = (VideoFrameDecoder) this.owner;
                MediaCodec codec = (MediaCodec) this.payload;
                int width = this.codecType;
                int height = this.flags;
                return "[" + decoder.getPixelFormat() + "] Video decoder " + codec.getName() + " does not support size: " + width + "x" + height + ". Decoder may fail.";
            }
        }
    }
}
