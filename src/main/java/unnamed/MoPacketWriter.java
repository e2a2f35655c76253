package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.util.Arrays;

/**
 * Builds one frame of the MO_O / MO_V camera protocol: a 23-byte header (the 4-byte marker, the
 * opcode as a little-endian short, reserved bytes and the little-endian payload length at offset
 * 15) followed by the payload. beginFrame starts a frame, finishFrame fills in its length and
 * writeTo sends it.
 */
public final class MoPacketWriter {
    public static final int HEADER_SIZE = 23;
    public byte[] data = new byte[256];
    public int size;

    public void beginFrame(byte opcode, byte[] marker) {
        Arrays.fill(data, 0, HEADER_SIZE, (byte) 0);
        System.arraycopy(marker, 0, data, 0, 4);
        data[4] = opcode;
        data[5] = 0;
        size = HEADER_SIZE;
    }

    public void writeInt(int value) {
        ensureCapacity(size + 4);
        data[size] = (byte) value;
        data[size + 1] = (byte) (value >> 8);
        data[size + 2] = (byte) (value >> 16);
        data[size + 3] = (byte) (value >> 24);
        size += 4;
    }

    public void writeBytes(int count, byte[] bytes) {
        ensureCapacity(size + count);
        System.arraycopy(bytes, 0, data, size, count);
        size += count;
    }

    public void finishFrame() {
        int length = size - HEADER_SIZE;
        data[15] = (byte) length;
        data[16] = (byte) (length >> 8);
        data[17] = (byte) (length >> 16);
        data[18] = (byte) (length >> 24);
    }

    public void writeTo(Socket socket) {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(data, 0, size);
            out.flush();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void ensureCapacity(int capacity) {
        if (data.length < capacity) {
            data = Arrays.copyOf(data, Math.max(capacity, data.length << 1));
        }
    }
}
