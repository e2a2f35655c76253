/*
 * Frames outgoing CS2 commands onto a DatagramTransport and splits incoming command packets into
 * an id and a body. sendCommand builds a 16-byte header plus the payload under writeLock and
 * advances a 16-bit sequence. Over a TcpTransport it writes once. Over any other transport it
 * resends until responseReceived is set, which another thread must do, since this file only clears
 * it; readError and closed end the loop early. The constructor only creates readerThread and does
 * not start it, so the caller must start it before a non-TCP send can get an answer.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Cs2Reader implements Closeable {
    /**
     * Next sequence number to put in bytes 6 and 7. It is only read and advanced while writeLock
     * is held, and it wraps within 0..65535.
     */
    public int sequence;
    /**
     * Cleared by sendCommand before the first send and checked under responseLock. The waiting
     * loop ends only when some other code sets it to true.
     */
    public volatile boolean responseReceived;
    /**
     * When this is non-null, the next send attempt throws it instead of writing.
     */
    public volatile IOException readError;
    public final DatagramTransport transport;
    public final AtomicBoolean closed;
    public final Object writeLock;
    public final Object responseLock;
    public final FrameReassembler shortBackoff;
    public final FrameReassembler longBackoff;
    public final Thread readerThread;
    
    public Cs2Reader(DatagramTransport transport) {
        this.transport = transport;
        closed = new AtomicBoolean(false);
        writeLock = new Object();
        responseLock = new Object();
        shortBackoff = new FrameReassembler(0, 50, 1000L);
        longBackoff = new FrameReassembler(250, 1000, 5000L);
        readerThread = new Thread(new ReaderTask(this, (byte) 0), "XiaomiCs2Reader");
    }

    /**
     * Reads the first four bytes as a little-endian int and returns it with a copy of the
     * remaining bytes. For example, 01 02 00 00 AA gives command 0x0201 (513) and body {AA}. Input
     * shorter than four bytes is logged and gives null, so callers must check for null.
     */
    public static ObjectPair parseCommand(byte[] data) {
        if (data.length < 4) {
            ErrorLog.warn("CS2 command too small");
            return null;
        }
        int cmd = ((data[0] & 0xFF)) | ((data[1] & 0xFF) << 8) | ((data[2] & 0xFF) << 16) | ((data[3] & 0xFF) << 24);
        return new ObjectPair(cmd, java.util.Arrays.copyOfRange(data, 4, data.length));
    }

    @Override
    public final void close() {
        try {
            // compareAndSet lets only the first call run the shutdown, so later calls return at
            // once.
            if (!closed.compareAndSet(false, true)) {
                return;
            }
            try {
                // A failed write of this closing packet is ignored, so the transport is still
                // closed and the reader thread is still interrupted.
                transport.write(new byte[]{-15, -16, 0, 0});
            } catch (Exception e) {
            }
            transport.close();
            readerThread.interrupt();
            shortBackoff.closed = true;
            longBackoff.closed = true;
        } catch (Throwable thrown) {
            // Rethrows any throwable unchanged through sneakyThrow, so the method needs no throws
            // clause.
            throw sneakyThrow(thrown);
        }
    }
    
    public final void sendCommand(int commandId, byte[] payload) {
        try {
            synchronized (writeLock) {
                int seq = this.sequence;
                int payloadLength = payload.length;
                // Layout: bytes 0-1 are fixed markers, bytes 2-3 hold the length, bytes 4-5 are
                // fixed, bytes 6-7 hold the sequence, bytes 8-11 hold payload length + 4, bytes
                // 12-15 hold the command id, and the payload starts at byte 16.
                byte[] data = new byte[payloadLength + 16];
                int attempts = 0;
                data[0] = -15;
                data[1] = -48;
                // The big-endian length covers everything after the first four bytes. For a
                // 20-byte payload it is 32, so bytes 2 and 3 become 0x00 and 0x20.
                int length = payloadLength + 12;
                data[2] = (byte) (length >>> 8);
                data[3] = (byte) length;
                data[4] = -47;
                data[5] = 0;
                data[6] = (byte) (seq >>> 8);
                data[7] = (byte) seq;
                NetUtils.writeUnsignedInt(8, payloadLength + 4, data);
                NetUtils.writeUnsignedInt(12, commandId, data);
                System.arraycopy(payload, 0, data, 16, payloadLength);
                // The mask wraps the counter, so after 65535 the next command uses sequence 0.
                this.sequence = (this.sequence + 1) & 0xffff;
                DatagramTransport transport = this.transport;
                if (!(transport instanceof TcpTransport)) {
                    // The flag is cleared before the first write, so a response left over from an
                    // earlier command cannot end this loop.
                    synchronized (responseLock) {
                        responseReceived = false;
                    }
                    // Resend until the reader signals a response, at most 5 times.
                    while (true) {
                        // After five writes that each went unanswered for up to a second, the
                        // command fails with an IOException naming the id in hex.
                        if (attempts >= 5) {
                            throw new IOException("CS2: can't send command 0x" + Integer.toHexString(commandId));
                        }
                        IOException ioException = readError;
                        if (ioException != null) {
                            throw ioException;
                        }
                        if (closed.get()) {
                            throw new IOException("CS2 connection closed");
                        }
                        this.transport.write(data);
                        synchronized (responseLock) {
                            // The wait is skipped if the response already arrived between the
                            // write and taking the lock. wait can also return early, so the flag
                            // is checked again below.
                            if (!this.responseReceived) {
                                responseLock.wait(1000L);
                            }
                            if (responseReceived) {
                                break;
                            }
                            attempts++;
                        }
                    }
                } else {
                    ((TcpTransport) transport).write(data);
                }
            }
        } catch (Throwable thrown) {
            // Exceptions such as IOException, or InterruptedException from wait, reach the caller
            // unwrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The unchecked cast to T lets a checked throwable be thrown from a method that declares none.
     * The declared RuntimeException return type is only there so callers can write "throw
     * sneakyThrow(...)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
