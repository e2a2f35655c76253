/*
 * Opens a TLS socket to host and port, writes a fixed binary login header, then starts a daemon
 * sender thread. It then demuxes the incoming MPEG transport stream on the calling thread with a
 * media3 TsExtractor, whose output goes to ImmisHandler listeners built from the owner. connect
 * blocks until the stream ends, the shared stop flag is set or an error is thrown. Outgoing frames
 * go through sendPacket, which uses the volatile socket and stream fields and does nothing once
 * connect's cleanup has cleared them. The owner is told when the connection is up and when it is
 * gone.
 */
package unnamed;

import androidx.media3.extractor.DefaultExtractorInput;
import androidx.media3.extractor.PositionHolder;
import androidx.media3.extractor.text.SubtitleParser;
import androidx.media3.extractor.ts.DefaultTsPayloadReaderFactory;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public final class ImmisConnection {
    public final RtspStreamListener owner;
    public final String host;
    public final int port;
    public final String serialNumber;
    public final long channelId;
    public final String userName;
    public final String secret;
    /**
     * Shared with the caller; when set, the demux read loop stops and the data source is given the
     * same flag.
     */
    public final AtomicBoolean stopped;
    /**
     * Serializes writers so the header and body of one frame are never interleaved with another
     * frame.
     */
    public final Object writeLock = new Object();
    public volatile SSLSocket socket;
    /**
     * Set during connect and cleared in its finally block; sendPacket skips sending while it is
     * null.
     */
    public volatile OutputStream outputStream;

    public ImmisConnection(String host, int port, String serialNumber, long channelId,
                    String userName, String secret,
                    AtomicBoolean stopped, RtspStreamListener owner) {
        this.host = host;
        this.port = port;
        this.serialNumber = serialNumber;
        this.channelId = channelId;
        this.userName = userName;
        this.secret = secret;
        this.stopped = stopped;
        this.owner = owner;
        new AtomicInteger(100000);
    }

    public final void connect() throws IOException, KeyManagementException, NoSuchAlgorithmException {
        RtspStreamListener session = this.owner;
        Logger2 logger = Logger2.INSTANCE;
        BlinkCloudCamera camera = session.owner;
        LogLevel level = LogLevel.INFO;
        Throwable trace = new Throwable();
        if (logger.isLoggable(level)) {
            String message = Strings.concat("[Blink] [uid ", camera.settings.serverUrl, "] IMMIS connecting");
            Logger2.INSTANCE.log(level, message, null, trace);
        }
        // Reports progress to the camera before any network work starts.
        camera.notifyProgress(70);

        SSLContext sslContext = SSLContext.getInstance("TLS");
        // Null arguments select the default key managers, trust managers and random source.
        sslContext.init(null, null, null);
        SSLSocket newSocket = (SSLSocket) sslContext.getSocketFactory().createSocket();
        SSLParameters sslParameters = newSocket.getSSLParameters();
        // Turns on hostname checking against the server certificate during the handshake, which a
        // raw SSLSocket does not do by itself.
        sslParameters.setEndpointIdentificationAlgorithm("HTTPS");
        newSocket.setSSLParameters(sslParameters);
        // Published before connecting so the finally block can close it whatever step fails.
        this.socket = newSocket;
        InputStream sslIn;
        try {
            newSocket.connect(new InetSocketAddress(this.host, this.port), 15000);
            // The connect timeout is 15 s. After that a read that gets no data for 20 s throws
            // SocketTimeoutException instead of blocking forever.
            newSocket.setSoTimeout(20000);
            newSocket.startHandshake();

            sslIn = newSocket.getInputStream();
            OutputStream sslOut = newSocket.getOutputStream();
            this.outputStream = sslOut;
            // The login header must be the first bytes on the stream, written before the sender
            // thread exists.
            sslOut.write(buildHeader());
            sslOut.flush();

            session.onImmisConnected();
            // A daemon thread cannot keep the process alive; it is interrupted as soon as demux
            // returns or throws.
            Thread senderThread = new Thread(new TaskDispatcher3(this, (byte) 27), "ImmisSender");
            senderThread.setDaemon(true);
            senderThread.start();
            try {
                demux(sslIn);
            } finally {
                senderThread.interrupt();
            }
        } finally {
            // Clears the shared fields before closing, so later sendPacket calls return instead of
            // writing to a closed socket.
            SSLSocket oldSocket = this.socket;
            this.socket = null;
            this.outputStream = null;
            if (oldSocket != null) {
                try {
                    oldSocket.close();
                } catch (IOException ignored) {
                }
            }
            // Runs for any failure after the socket is created, including a failed connect or
            // handshake. The owner can therefore be told of a disconnect without a prior connect
            // notice.
            session.onImmisDisconnected();
        }
    }

    public final void demux(InputStream openInputStream) throws IOException {
        RtspStreamListener session = this.owner;
        ImmisHandler listener = new ImmisHandler(session, (byte) 1);
        int result = 0;
        ImmisHandler listener2 = new ImmisHandler(session, (byte) 0);
        // The third handler combines the two session handlers and is the extractor's only output.
        ImmisHandler listener3 = new ImmisHandler(listener, listener2, (byte) 18);
        androidx.media3.common.util.TimestampAdjuster timestampCorrector = new androidx.media3.common.util.TimestampAdjuster(0L);
        DefaultTsPayloadReaderFactory readerFactory = new DefaultTsPayloadReaderFactory(8);
        SubtitleParser.Factory parserFactory = SubtitleParser.Factory.UNSUPPORTED;
        androidx.media3.extractor.ts.TsExtractor tsExtractor = new androidx.media3.extractor.ts.TsExtractor(1, 0, parserFactory, timestampCorrector, readerFactory, androidx.media3.extractor.ts.TsExtractor.DEFAULT_TIMESTAMP_SEARCH_BYTES);
        tsExtractor.init(listener3);
        AtomicBoolean stopped = this.stopped;
        InputStreamDataSource dataSource = new InputStreamDataSource(openInputStream, stopped, session);
        // A length of -1 marks the input length as unknown, as for a live stream.
        DefaultExtractorInput extractorInput = new DefaultExtractorInput(dataSource, 0L, -1L);
        PositionHolder positionHolder = new PositionHolder();
        try {
            // read returns 0 to continue and -1 at end of input.
            while (result != -1 && !stopped.get()) {
                result = tsExtractor.read(extractorInput, positionHolder);
                // 1 is a seek request, which a live stream cannot serve
                if (result == 1) {
                    throw new ResponseException("Unexpected seek request while demuxing Blink IMMIS stream", null);
                }
            }
        } catch (InterruptedIOException | EOFException ignored) {
        }
    }

    /**
     * Frame layout is one type byte, a big-endian 4-byte tag, a big-endian 4-byte body length,
     * then the body. For example, type 2, tag 5 and an empty body give 02 00 00 00 05 00 00 00 00.
     */
    public final void sendPacket(int msgType, int tag, byte[] body) {
        try {
            // Read once, so the whole frame goes to one stream even if connect clears the field
            // meanwhile.
            OutputStream out = this.outputStream;
            if (out == null) {
                return;
            }
            // A null body is sent as length 0 with nothing after the 9-byte header.
            int length = body != null ? body.length : 0;
            byte[] frame = new byte[9];
            frame[0] = (byte) msgType;
            System.arraycopy(intToBytes(tag), 0, frame, 1, 4);
            System.arraycopy(intToBytes(length), 0, frame, 5, 4);
            synchronized (this.writeLock) {
                out.write(frame);
                if (body != null) {
                    out.write(body);
                }
                out.flush();
            }
        } catch (Throwable thrown) {
            // Rethrows the original exception unwrapped, including checked IOExceptions, without
            // declaring them.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Layout is bytes 0,0,0,40, then the user name as a length-prefixed 16-byte field, then the
     * channel id, then bytes 1 and 8. The secret follows in a 64-byte field and the serial number
     * in a 16-byte field, then 0,0,0,1. That makes 122 bytes in all.
     */
    public final byte[] buildHeader() throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream(128);
        buf.write(new byte[]{0, 0, 0, 40});
        writeFixedString(buf, this.userName, 16);
        // The cast keeps only the low 32 bits of the long id, written big-endian.
        buf.write(intToBytes((int) this.channelId));
        buf.write(new byte[]{1, 8});
        writeFixedString(buf, this.secret, 64);
        writeFixedString(buf, this.serialNumber, 16);
        buf.write(new byte[]{0, 0, 0, 1});
        byte[] result = buf.toByteArray();
        result.getClass();
        return result;
    }

    public static byte[] intToBytes(int v) {
        // Big-endian order, e.g. 0x01020304 becomes {1, 2, 3, 4} and -1 becomes four 0xFF bytes.
        return new byte[]{
                (byte) ((v >>> 24) & 0xFF),
                (byte) ((v >>> 16) & 0xFF),
                (byte) ((v >>> 8) & 0xFF),
                (byte) (v & 0xFF),
        };
    }

    // Writes the field length, then the string truncated or zero-padded to that length
    public static void writeFixedString(ByteArrayOutputStream buf, String value, int fieldLength) throws IOException {
        // A null value throws NullPointerException here. For example, "abc" in a 16-byte field
        // writes 00 00 00 10, then a, b, c and 13 zero bytes.
        byte[] bytes = value.getBytes(kotlin.text.Charsets.UTF_8);
        bytes.getClass();
        byte[] padded = new byte[fieldLength];
        System.arraycopy(bytes, 0, padded, 0, Math.min(bytes.length, fieldLength));
        buf.write(intToBytes(fieldLength));
        buf.write(padded);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so any Throwable is thrown as is. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
