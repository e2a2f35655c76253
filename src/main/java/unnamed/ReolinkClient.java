package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Stand-in for the Reolink message client that CameraNetworkUtils.openCameraStream builds over a
 * TCP socket or a Reolink P2P connection. The client's own framing (the message header), the
 * cipher of its XML and its login are not in the code, so this stand-in keeps the state the
 * callers read (channel, request numbers, preview options, battery and media flags) and fails
 * plainly with an IOException where a message would have to be framed, read or logged in. The
 * callers already handle that failure: talk and live view report it and close the connection.
 */
public final class ReolinkClient {
    public final DataInputStream input;
    public final OutputStream output;
    /** Channel of the camera on the device (0 for a single camera). */
    public final int channelId;
    /** Whether the app's debug logging is on (DefaultSettings.isActive). */
    public final boolean debug;

    /** Connection object the stream came from, for the live-view thread to close. */
    public volatile Object session;
    /** Told about battery state by the live-view thread. */
    public CameraHost cameraHost;
    public volatile boolean batteryPending;
    /** Request number of the running preview request. */
    public int expectedCode;
    /** Preview choices tried in order; each is a Tuple whose first is the stream name. */
    public final ArrayList previewOptions = new ArrayList();
    public int previewIndex;
    public int retryCount;
    public boolean binaryMedia;
    public byte[] aesKey;
    public CipherMode cipherMode = CipherMode.NONE;

    private int nextRequestId;

    public ReolinkClient(DataInputStream input, OutputStream output, int channelId, boolean debug) {
        this.input = input;
        this.output = output;
        this.channelId = channelId;
        this.debug = debug;
    }

    /** The next request number; each request takes a new one. */
    public final synchronized int getSequence() {
        return nextRequestId;
    }

    private synchronized int takeSequence() {
        return nextRequestId++;
    }

    /**
     * Sends one message and returns its request number. defaults is the Kotlin default-argument
     * mask: bit 4 leaves out the body, bit 8 the binary data, bit 16 takes a new request number.
     */
    public static int sendRequest(ReolinkClient client, int messageId, String extension, String body, byte[] binary, int requestId, int defaults) {
        if ((defaults & 4) != 0) {
            body = null;
        }
        if ((defaults & 8) != 0) {
            binary = null;
        }
        if ((defaults & 16) != 0) {
            requestId = client.takeSequence();
        }
        client.send(messageId, extension, body, binary, requestId);
        return requestId;
    }

    public final void send(int messageId, String extension, String body, byte[] binary, int requestId) {
        throw sneakyThrow(new IOException("Reolink message framing is not in the code"));
    }

    /** Reads messages until one with the given message id (any with -1) arrives. */
    public final ReolinkResponse readResponse(int messageId) {
        throw sneakyThrow(new IOException("Reolink message framing is not in the code"));
    }

    public final void login(String username, String password) {
        throw sneakyThrow(new IOException("Reolink login is not in the code"));
    }

    /** Asks for the stream of the current preview option; the request is not in the code. */
    public final void requestPreview() {
        throw sneakyThrow(new IOException("Reolink preview request is not in the code"));
    }

    /** The text of a response: the payload after its XML extension. */
    public final String extractBody(ReolinkResponse response) {
        byte[] payload = response.payload;
        int start = Math.min(Math.max(response.extensionLength, 0), payload.length);
        byte[] body = new byte[payload.length - start];
        System.arraycopy(payload, start, body, 0, body.length);
        return decodeBody(response, body);
    }

    /**
     * Text of bytes taken from a response. Plain XML is read as UTF-8 and BC XML is XOR-ed back
     * (LogMessageFactory kind 2); the AES cipher of the XML is not in the code, so that gives
     * null, which the callers treat as a missing body.
     */
    public final String decodeBody(ReolinkResponse response, byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        if (cipherMode == CipherMode.BC) {
            return new String((byte[]) new LogMessageFactory(response, data, (byte) 2).invoke(), StandardCharsets.UTF_8);
        }
        if (cipherMode != CipherMode.NONE) {
            return null;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
