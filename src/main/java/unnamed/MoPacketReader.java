package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Reads frames of the MO_O / MO_V camera protocol (see MoPacketWriter for the header). fill takes
 * whatever the socket has ready without blocking; nextCommand finds the next whole frame with the
 * given marker, stores its opcode in opcode[0] and makes its payload readable through the read
 * methods (little-endian), which throw PacketReadException past the payload's end.
 */
public final class MoPacketReader {
    public byte[] buffer = new byte[4096];
    public int length;
    public int position;
    public int frameEnd;

    public boolean fill(Socket socket) throws IOException {
        if (socket == null) {
            return false;
        }
        InputStream in = socket.getInputStream();
        int available = in.available();
        if (available <= 0) {
            return false;
        }
        // Drop the frames already read before appending.
        if (frameEnd > 0) {
            System.arraycopy(buffer, frameEnd, buffer, 0, length - frameEnd);
            length -= frameEnd;
            position = 0;
            frameEnd = 0;
        }
        if (buffer.length < length + available) {
            buffer = Arrays.copyOf(buffer, length + available);
        }
        int read = in.read(buffer, length, available);
        if (read < 0) {
            throw new IOException("Connection closed");
        }
        length += read;
        return read > 0;
    }

    public boolean nextCommand(byte[] opcode, byte[] marker) {
        int start = frameEnd;
        while (start + MoPacketWriter.HEADER_SIZE <= length) {
            if (buffer[start] == marker[0] && buffer[start + 1] == marker[1]
                    && buffer[start + 2] == marker[2] && buffer[start + 3] == marker[3]) {
                int payload = (buffer[start + 15] & 0xFF) | (buffer[start + 16] & 0xFF) << 8
                        | (buffer[start + 17] & 0xFF) << 16 | (buffer[start + 18] & 0xFF) << 24;
                int end = start + MoPacketWriter.HEADER_SIZE + payload;
                if (payload < 0 || end > length) {
                    // Wait for the rest of the frame.
                    frameEnd = start;
                    return false;
                }
                opcode[0] = buffer[start + 4];
                position = start + MoPacketWriter.HEADER_SIZE;
                frameEnd = end;
                return true;
            }
            start++;
        }
        frameEnd = start;
        return false;
    }

    private void require(int count) throws PacketReadException {
        if (position + count > frameEnd) {
            throw new PacketReadException("Read past the end of the frame");
        }
    }

    public byte readByte() throws PacketReadException {
        require(1);
        return buffer[position++];
    }

    public short readShort() throws PacketReadException {
        require(2);
        short value = (short) ((buffer[position] & 0xFF) | (buffer[position + 1] & 0xFF) << 8);
        position += 2;
        return value;
    }

    public int readInt() throws PacketReadException {
        require(4);
        int value = (buffer[position] & 0xFF) | (buffer[position + 1] & 0xFF) << 8
                | (buffer[position + 2] & 0xFF) << 16 | (buffer[position + 3] & 0xFF) << 24;
        position += 4;
        return value;
    }

    public void readBytes(int count, byte[] out) throws PacketReadException {
        require(count);
        System.arraycopy(buffer, position, out, 0, count);
        position += count;
    }
}
