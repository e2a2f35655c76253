/*
 * Reads one framed message from a camera stream on each call to readFrame. Each message starts
 * with a 12-byte little-endian header: a frame type, a 4-byte tag that must equal
 * IpCameraStream.magic, and a payload size. Some types then carry fixed fields that update the
 * owning IpCameraStream or report an error. Any remaining payload goes into the caller's
 * FrameBuffer. frameType, packetSize and timestamp stay in fields after the call, and every call
 * reuses the header and info arrays.
 */
package unnamed;

import android.util.Log;

import com.dalralix.dvr.R;

import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public final class FrameReader {
    public final byte[] headerBuffer;
    public final byte[] payloadBuffer;
    public final byte[] headerTag;
    public int frameType;
    public int packetSize;
    /**
     * Stream whose temperature, humidity, overlay and error listener are updated from special
     * frames.
     */
    public final IpCameraStream owner;
    /**
     * Unsigned 32-bit first field of the latest type 26 or 27 frame.
     */
    public long timestamp;

    public FrameReader(IpCameraStream owner) {
        this.owner = owner;
        this.headerBuffer = new byte[12];
        this.payloadBuffer = new byte[36];
        this.headerTag = new byte[4];
    }

    // 读取帧头，按帧类型解析附加字段，再把剩余负载读入帧缓冲区
    public final void readFrame(DataInputStream stream, final FrameBuffer frame) {
        try {
            final byte[] hdr = this.headerBuffer;
            stream.readFully(hdr);
            final ByteBuffer bb = ByteBuffer.wrap(hdr);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            this.frameType = bb.getInt();
            int dataLength;
            // For this frame type the tag and size bytes are not parsed, and the payload is fixed
            // at 8 bytes, read by the default case.
            if (this.frameType == 1279869268) {
                this.packetSize = 8;
                dataLength = this.packetSize;
            }
            else {
                final byte[] hdrTag = this.headerTag;
                bb.get(hdrTag);
                this.packetSize = bb.getInt();
                // On a wrong tag the error is logged and the method returns with the payload
                // unread, so frame keeps its old length and data.
                if (!Arrays.equals(hdrTag, IpCameraStream.magic)) {
                    final StringBuilder message = new StringBuilder("Unknown header \"").append(new String(hdrTag)).append("\" (\"").append(new String(hdr)).append("\" 0x");
                    ErrorLog.log(MessageBuilder2.build(this.frameType, ". Restart required.", message.append(AppHelpers2.toHex(4, hdrTag)).append("), Frame type: ")));
                    return;
                }
                dataLength = this.packetSize;
                // Sizes above 10,485,760 bytes are logged and skipped the same way.
                if (dataLength > 10485760) {
                    final StringBuilder message = new StringBuilder("Packet size (").append(this.packetSize).append(" bytes) exceeds maximum allowable size (");
                    ErrorLog.log(MessageBuilder2.build(this.frameType, ". Restart required.", message.append(10485760).append(" bytes) for frame ")));
                    return;
                }
            }
            // Each listed case reads its own fixed fields and sets how many further bytes go into
            // frame; the default case keeps the length from the header.
            switch (this.frameType) {
                case 158:
                case 163: {
                    final byte[] valueBytes = new byte[4];
                    stream.readFully(valueBytes);
                    final ByteBuffer valueBuffer = ByteBuffer.wrap(valueBytes);
                    valueBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    final int value = valueBuffer.getInt();
                    if (this.frameType == 158) {
                        this.owner.temperature = value;
                    }
                    else {
                        this.owner.humidity = value;
                    }
                    final IpCameraStream owner = this.owner;
                    final CameraState2 cameraState = (CameraState2) owner.state;
                    if (cameraState.has(16)) {
                        owner.updateOverlay();
                    }
                    // A reading frame stores nothing in frame, whose length is set to 0.
                    dataLength = 0;
                    break;
                }
                case 26:
                case 27: {
                    final byte[] payloadBuffer = this.payloadBuffer;
                    stream.readFully(payloadBuffer);
                    final ByteBuffer infoBuffer = ByteBuffer.wrap(payloadBuffer);
                    infoBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // The mask keeps the value unsigned, so bytes FF FF FF FF give 4294967295
                    // rather than -1; the next eight fields are read and ignored.
                    this.timestamp = (infoBuffer.getInt() & 0xFFFFFFFFL);
                    infoBuffer.getInt();
                    infoBuffer.getInt();
                    infoBuffer.getInt();
                    infoBuffer.getInt();
                    infoBuffer.getInt();
                    infoBuffer.getInt();
                    infoBuffer.getInt();
                    infoBuffer.getInt();
                    // The 36 bytes already read count toward packetSize: a size of 1036 leaves
                    // 1000 bytes for frame, and sizes under 36 give 0.
                    dataLength = Math.max(this.packetSize - 36, 0);
                    break;
                }
                case 16: {
                    final byte[] authBytes = new byte[36];
                    stream.readFully(authBytes);
                    final ByteBuffer authBuffer = ByteBuffer.wrap(authBytes);
                    authBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    // A first field of 1 is reported as an authorization failure: a warning is
                    // logged, and errorListener, if set, gets ERROR_UNAUTHORIZED with the
                    // localized message.
                    if (authBuffer.getInt() == 1) {
                        Log.w("z06", "Foscam HD camera username or password is incorrect");
                        final String string = this.owner.context.getString(R.string.error_unauthorized);
                        final VideoDecoderListener errorListener = this.owner.errorListener;
                        if (errorListener != null) {
                            errorListener.onDecoderError(ErrorCode2.ERROR_UNAUTHORIZED, string);
                        }
                    }
                    dataLength = 0;
                    break;
                }
                default: {
                    // 其他帧类型：按帧头给出的长度读取负载
                    break;
                }
                case 29: {
                    // The 4 bytes of this type are read and dropped, and no payload goes into
                    // frame.
                    final byte[] skipBytes = new byte[4];
                    stream.readFully(skipBytes);
                    final ByteBuffer skipBuffer = ByteBuffer.wrap(skipBytes);
                    skipBuffer.order(ByteOrder.LITTLE_ENDIAN);
                    dataLength = 0;
                    break;
                }
            }
            // The buffer grows only when it is too small, so frame.data may stay longer than the
            // length set next.
            if (dataLength > frame.data.length) {
                frame.ensureCapacity(dataLength);
            }
            frame.setLength(dataLength);
            // Reads exactly dataLength bytes; a stream that ends early throws EOFException, which
            // is rethrown unchecked.
            stream.readFully(frame.data, 0, dataLength);
        }
        catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
