/*
 * Builds log message strings on demand: each instance holds an owner, two ints, a payload and a
 * mode byte, and invoke() picks one message format by mode. Mode 1 is set only by the camera
 * constructor and describes a first audio packet using the camera's settings and the packet bytes.
 * Every other mode casts the owner to CameraCodecBase, tagged by its getPixelFormat(), and reads
 * the payload as a MediaCodec or a Size. Modes 2 and anything above 5 report a size the decoder
 * does not support, while modes 3 to 5 report the size a decoder was created with.
 */
package unnamed;

import kotlin.Unit;

import android.media.MediaCodec;
import android.util.Size;

import java.io.IOException;

public final class DecoderEventTask implements Supplier2 {
    public final Object owner;
    public final int codecType;
    /**
     * Holds a byte[] packet in mode 1, a MediaCodec in mode 2 and the default branch, and a Size
     * or null in modes 3 to 5.
     */
    public final Object payload;
    public final int flags;
    /**
     * Selects the branch in invoke(); the camera constructor always sets 1, the codec constructor
     * takes it from the caller.
     */
    public final byte mode;

    public DecoderEventTask(XiaomiCamera owner, int codecType, int flags, byte[] payload) {
        this.mode = 1;
        this.owner = owner;
        this.codecType = codecType;
        this.flags = flags;
        this.payload = payload;
    }

    /**
     * The mode must be 2 to 6: the owner is the decoder that logs (VideoCodecWrapper for 2 and 3,
     * VideoCodecWrapperV2 for 4, VideoCodecWrapperV3 for 5 and above), read as its CameraCodecBase.
     */
    public DecoderEventTask(CameraCodecBase owner, Object payload, int codecType, int flags, byte mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
        this.codecType = codecType;
        this.flags = flags;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 1: {
                XiaomiCamera camera = (XiaomiCamera) this.owner;
                int audioCodec = this.codecType;
                int packetFlags = this.flags;
                byte[] packet = (byte[]) this.payload;
                // The "uid" label in the message is filled from the camera settings' serverUrl.
                String uid = camera.settings.serverUrl;
                // The codec is printed both in decimal and in hex, while the flags are printed in
                // hex only.
                String audCodecHex = Integer.toHexString(audioCodec);
                String flagsHex = Integer.toHexString(packetFlags);
                int size = packet.length;
                return "[Xiaomi] [uid " + uid + "] First audio packet: codec=" + audioCodec + " (0x" + audCodecHex + "), flags=0x" + flagsHex + ", size=" + size;
            }
            case 2: {
                CameraCodecBase decoder = (CameraCodecBase) this.owner;
                MediaCodec codec = (MediaCodec) this.payload;
                // In the size-warning modes the two int fields carry the rejected width and height
                // rather than a codec type and flags.
                int width = this.codecType;
                int height = this.flags;
                return "[" + decoder.getPixelFormat() + "] Video decoder '" + codec.getName() + "' does not support size: " + width + "x" + height + ". Decoder may fail.";
            }
            case 3: {
                CameraCodecBase decoder = (CameraCodecBase) this.owner;
                Size size = (Size) this.payload;
                String tag = decoder.getPixelFormat();
                // The Size itself is only tested for null, marking the size as the default one;
                // the printed width comes from codecType and the flags value is handed to
                // Util.appendWithInt with the "x" separator.
                String sizeNote = size == null ? "default " : "";
                return Util.appendWithInt(this.flags, "x", new StringBuilder("[").append(tag).append("] Decoder created with ").append(sizeNote).append(this.codecType));
            }
            case 4: {
                CameraCodecBase decoder = (CameraCodecBase) this.owner;
                Size size = (Size) this.payload;
                String tag = decoder.getPixelFormat();
                String sizeNote = size == null ? "default " : "";
                return Util.appendWithInt(this.flags, "x", new StringBuilder("[").append(tag).append("] Video decoder created with ").append(sizeNote).append(this.codecType));
            }
            case 5: {
                CameraCodecBase decoder = (CameraCodecBase) this.owner;
                Size size = (Size) this.payload;
                String tag = decoder.getPixelFormat();
                String sizeNote = size == null ? "default " : "";
                return Util.appendWithInt(this.flags, "x", new StringBuilder("[").append(tag).append("] Decoder created with ").append(sizeNote).append(this.codecType));
            }
            // Reached for mode 6 and above, and for any value not matched above; it differs from
            // mode 2 only in leaving the codec name unquoted.
            default: {
                CameraCodecBase decoder = (CameraCodecBase) this.owner;
                MediaCodec codec = (MediaCodec) this.payload;
                int width = this.codecType;
                int height = this.flags;
                return "[" + decoder.getPixelFormat() + "] Video decoder " + codec.getName() + " does not support size: " + width + "x" + height + ". Decoder may fail.";
            }
        }
    }
}
