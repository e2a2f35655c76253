package unnamed;

import java.io.IOException;

/**
 * Kind 0: the reader thread of a Cs2Reader ("XiaomiCs2Reader"). It reads the transport's packets in
 * the framing sendCommand writes (0xF1, type 0xD0, 2-byte length, 0xD1, channel, 2-byte sequence,
 * then the data): channel 0 carries the command replies, which flag responseReceived for the
 * waiting sendCommand and go in order to shortBackoff; the other channels carry the media, which
 * longBackoff puts back in sequence order. A read error is kept in readError for sendCommand; the
 * thread ends on it or on close. Acknowledging the camera's packets is not in the code.
 */
public final class ReaderTask implements Runnable {
    public final Cs2Reader reader;
    public final byte kind;

    public ReaderTask(Cs2Reader reader, byte kind) {
        this.reader = reader;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Cs2Reader reader = this.reader;
        byte[] buffer = new byte[65536];
        try {
            while (!reader.closed.get()) {
                int length = reader.transport.read(buffer);
                if (length < 8 || buffer[0] != -15 || buffer[1] != -48 || buffer[4] != -47) {
                    continue;
                }
                int channel = buffer[5];
                int sequence = ((buffer[6] & 255) << 8) | (buffer[7] & 255);
                if (channel == 0) {
                    synchronized (reader.responseLock) {
                        reader.responseReceived = true;
                        reader.responseLock.notifyAll();
                    }
                    reader.shortBackoff.onPacket(sequence, length - 8, buffer);
                } else {
                    reader.longBackoff.onPacket(sequence, length - 8, buffer);
                }
            }
        } catch (IOException e) {
            if (!reader.closed.get()) {
                reader.readError = e;
            }
        } finally {
            // Wakes a waiting sendCommand so it sees the error or the close at once.
            synchronized (reader.responseLock) {
                reader.responseLock.notifyAll();
            }
        }
    }
}
