/*
 * Runs a loop that reads framed data from one channel of a P2P session. Each round reads an 8-byte
 * header, takes the payload length from header bytes 4 to 7 in the session's byte order, and reads
 * the payload into the shared buffer. The payload goes to onFrame only when header byte 1 matches
 * this channel's frame type; other payloads are read and thrown away. requestStop sets the stop
 * flag, stamps the time and interrupts the thread; the loop checks the flag once per round and
 * then runs onStop.
 */
package unnamed;

import com.dalralix.dvr.core.CameraSettings;
import com.p2p.pppp_api.PPPP_APIs;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background thread that continuously reads frames from one channel of a P2P session.
 * <p>
 * Subclasses implement onStart/onStop and onFrame to handle channel-specific data.
 */
public abstract class ReceiveThread extends Thread implements StoppableTask {

    /**
     * Written only by requestStop and returned by getStopTime, so it holds the moment a stop was
     * asked for.
     */
    public long lastActivityTime;
    public final YiCameraStream session;
    public final byte channel;
    public final byte[] buffer;
    public final AtomicBoolean stopped;
    /**
     * Handle passed to every PPPP_Read call; it starts at -1 and nothing in this class assigns it.
     */
    public int sessionId;

    public ReceiveThread(YiCameraStream session, byte channel) {
        super();

        this.session = session;
        this.channel = channel;

        // Buffer size depends on the channel
        int bufferSize = 1048576;
        // Sizes in bytes: channel 0 gets 102400, channel 1 gets 5120, channel 3 gets 307200, and
        // every other channel, including 2, gets 1048576. Frames announcing more than the buffer
        // holds are never delivered.
        if (channel == 0) {
            bufferSize = 102400;
        } else if (channel == 1) {
            bufferSize = 5120;
        } else if (channel == 3) {
            bufferSize = 307200;
        }
        // One buffer serves header reads, payload reads and skipping, so the bytes handed to
        // onFrame are overwritten by the next read and must be copied if kept.
        buffer = new byte[bufferSize];

        stopped = new AtomicBoolean(false);
        sessionId = -1;
    }


    // Hooks for subclasses

    /** Called when the thread starts, before the read loop. */
    public void onStart() {}

    /** Called after the read loop has ended. */
    public void onStop() {}

    /**
     * The payload starts at offset 0 of buffer, and length is the count the payload read reported
     * back.
     */
    public abstract void onFrame(byte[] buffer, int length, byte frameType);

    // StoppableTask overrides

    @Override
    public final void requestStop() {
        // The timestamp is stored before the flag flips, so anything that sees the stop can also
        // read its time.
        lastActivityTime = System.currentTimeMillis();
        stopped.set(true);
        // Interrupting cuts short the one-second back-off sleep after a failed read, so the loop
        // reaches its stop check sooner.
        interrupt();
    }

    @Override
    public final long getStopTime() {
        return lastActivityTime;
    }

    /**
     * Reads and discards remaining bytes at most buffer.length at a time; for example 250000 bytes
     * on channel 0 (buffer 102400) take reads of 102400, 102400 and 45200 if each read fills its
     * request. It gives up early on a read error, a zero-length read or a stop request.
     */
    private void skipPayload(byte channel, int remaining, int[] msgLength) {
        while (remaining > 0 && !stopped.get()) {
            // msgLength is in/out: it holds the requested count going in and the received count
            // coming back.
            msgLength[0] = Math.min(remaining, buffer.length);
            if (PPPP_APIs.PPPP_Read(sessionId, channel, buffer, msgLength, 5000) < 0 || msgLength[0] <= 0) {
                return;
            }
            remaining -= msgLength[0];
        }
    }

    // Main loop

    @Override
    public final void run() {
        final Logger2 l = Logger2.INSTANCE;
        l.setTag("g96");
        final CameraSettings settings = session.settings;
        final Throwable th = new Throwable();
        final LogLevel severity = LogLevel.INFO;
        if (l.isLoggable(severity)) {
            String value = Strings.concat("[Yi] [uid ", settings.serverUrl, "] Receive thread started");
            Logger2.INSTANCE.log(severity, value, null, th);
        }


        onStart();


        byte channel = this.channel;
        int[] msgLength = new int[1];

        while (true) {
            if (stopped.get()) {
                break;
            }
            // Try to read the header (8 bytes)
            msgLength[0] = 8;
            // A negative return is an error code; otherwise the header sits in buffer[0..7].
            int header = PPPP_APIs.PPPP_Read(sessionId, channel, buffer, msgLength, 5000);
            if (header < 0) {
                // An error occurred
                if (!stopped.get()) {
                    final Logger2 l2 = Logger2.INSTANCE;
                    l2.setTag("g96");
                    final Throwable th2 = new Throwable();
                    final LogLevel severity2 = LogLevel.ERROR;
                    if (l2.isLoggable(severity2)) {
                        String rest = "] PPPP_Read failed (";
                        String helper = ByteUtils2.errorCodeName(header);
                        String formatted = MessageBuilder2.build("[Yi] [uid ", settings.serverUrl, rest, helper, ")");
                        l2.log(severity2, formatted, null, th2);
                    }
                    try {
                        // Throttles retries to about one per second while reads keep failing; an
                        // interrupt ends the wait and is ignored.
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        // Ignored
                    }
                }
            } else {
                // Read was successful
                boolean byteOrder = session.credentials.isLittleEndian();
                int header0 = buffer[0];
                int header1 = buffer[1];
                // Bytes 4 to 7 form the payload length, decoded in the byte order the session
                // credentials report.
                int dataLength = ByteUtils2.readInt(4, byteOrder, buffer);

                // Every header's length is sampled, including payloads that are then dropped or
                // skipped.
                session.frameRateMeter.addSample(dataLength);
                // Zero and negative lengths are dropped. Oversized payloads and those of other
                // frame types are read and discarded.
                if ((dataLength > 0) && (dataLength <= buffer.length)) {
                    // Only frame types matching this channel are delivered
                    if (header1 == 3 && channel == 0) {
                        msgLength[0] = dataLength;
                        int dataResult = PPPP_APIs.PPPP_Read(sessionId, channel, buffer, msgLength, 5000);
                        if (dataResult >= 0) {
                            // A failed payload read drops the frame without logging.
                            onFrame(buffer, msgLength[0], (byte)header1);
                        }
                    } else if (header1 == 2 && channel == 1) {
                        msgLength[0] = dataLength;
                        int dataResult2 = PPPP_APIs.PPPP_Read(sessionId, channel, buffer, msgLength, 5000);
                        if (dataResult2 >= 0) {
                            onFrame(buffer, msgLength[0], (byte)header1);
                        }
                    } else if (header1 == 1 && (channel == 3 || channel == 2)) {
                        msgLength[0] = dataLength;
                        int dataResult3 = PPPP_APIs.PPPP_Read(sessionId, channel, buffer, msgLength, 5000);
                        if (dataResult3 >= 0) {
                            onFrame(buffer, msgLength[0], (byte)header1);
                        }
                    } else {
                        skipPayload(channel, dataLength, msgLength);
                    }
                } else if (dataLength > buffer.length) {
                    // Oversized payloads are drained so the next header read starts at a header
                    // rather than mid-payload.
                    skipPayload(channel, dataLength, msgLength);
                }
            }
        }

        // The loop has no other exit than the stop flag, so onStop runs only after requestStop.
        onStop();

        final Logger2 l3 = Logger2.INSTANCE;
        final Throwable th3 = ProtocolUtils.newThrowableWithMessage(l3, "g96");
        final LogLevel severity3 = LogLevel.INFO;
        if (l3.isLoggable(severity3)) {
            String value2 = Strings.concat("[Yi] [uid ", settings.serverUrl, "] Receive thread stopped");
            Logger2.INSTANCE.log(severity3, value2, null, th3);
        }
    }
}
